/*
 * Checks that NumberExtractor returns the first number in a bill column's text, keeping its
 * decimals and dropping thousands separators, or an empty string when there is none.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class NumberExtractorTest {

    @Test
    fun theFirstAmountInABillColumnIsTaken() {
        assertEquals("12.50", NumberExtractor.extract("已退款(12.50)"))
        // The comma inside 1,234.5 is removed, and the later 3.00 is ignored.
        assertEquals("1234.5", NumberExtractor.extract("退款1,234.5元,另3.00"))
        assertEquals(7.0, NumberExtractor.extract("7").toDouble(), 0.0)
        // no number: the caller's NumberFormatException path takes it as 0
        assertEquals("", NumberExtractor.extract("已全额退款"))
    }
}
