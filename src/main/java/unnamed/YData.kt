/*
 * Holds a float value and turns integer counts into short strings with a "w" or "k" suffix.
 */
package unnamed

data class YData(
    var value: Float
) {
    fun format(totalIn: Int): String {
        return when {
            totalIn >= 10000 -> {
                // Integer division truncates: 12345 / 1000 = 12, and 12 / 10.0 = 1.2.
                val r = totalIn / 1000
                NumberFormats.format(r / 10.0, 1) + "w"
            }
            totalIn >= 1000 -> {
                val r = totalIn / 100
                NumberFormats.format(r / 10.0, 1) + "k"
            }
            else -> {
                "$totalIn"
            }
        }
    }
}
