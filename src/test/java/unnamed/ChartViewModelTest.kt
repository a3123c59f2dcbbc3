/*
 * Checks that ChartViewModel's total adds up the asset categories and subtracts what each credit
 * card has used.
 */
package unnamed

import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.CreditCardEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChartViewModelTest {

    @Test
    fun theChartTotalIsTheAssetsLessWhatTheCardsHaveUsed() {
        val model = ChartViewModel(RuntimeEnvironment.getApplication())
        // 100.5 + 20 - 30.25 = 90.25, so 30.25 from the card's CreditCardEntity is what gets
        // subtracted, and the 全部 entry of type NONE adds nothing.
        val card = CategoryEntity(3, "信用卡", "0", "￥", CType.CREDITCARD.value, 7,
            CreditCardEntity(1, "30.25", "5000", 8, false, 3))
        // categoryItems is nullable, and the !! relies on the model having created it on
        // construction.
        model.categoryItems!!.addAll(listOf(
            CategoryEntity(0, "全部", "0", "", CType.NONE.value, 7),
            CategoryEntity(1, "现金", "100.5", "￥", CType.ASSETS.value, 7),
            CategoryEntity(2, "银行卡", "20", "￥", CType.ASSETS.value, 7),
            card))
        assertEquals("90.25", model.getAmountText())
    }
}
