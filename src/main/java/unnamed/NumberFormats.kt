package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts as text: rounded half up to a number of decimals.
 */
object NumberFormats {
    /** At most `digits` decimals, trailing zeros dropped: 12.345 gives "12.35", 12.50 gives "12.5". */
    fun format(value: Double, digits: Int): String =
        BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** A text that is not a number gives "0". */
    fun format(value: String, digits: Int): String = format(value.toDoubleOrNull() ?: 0.0, digits)

    /** Exactly `digits` decimals, for an input field: "12.5" gives "12.50". */
    fun setNumberExact(value: String, digits: Int): String =
        BigDecimal.valueOf(value.toDoubleOrNull() ?: 0.0).setScale(digits, RoundingMode.HALF_UP).toPlainString()

    fun round(value: Double, digits: Int): Double =
        BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toDouble()

    /** An amount's text rounded for display, as format gives it. */
    fun round(value: String, digits: Int): String = format(value, digits)
}
