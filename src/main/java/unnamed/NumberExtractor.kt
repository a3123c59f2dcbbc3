package unnamed

/**
 * Finds the amount in a text such as a bill's refund column ("已退款(12.50)" gives "12.50").
 */
object NumberExtractor {

    private val number = Regex("\\d+(\\.\\d+)?")

    /**
     * The first number in the text, thousands separators dropped; "" when it holds none.
     */
    fun extract(text: String): String = number.find(text.replace(",", ""))?.value ?: ""
}
