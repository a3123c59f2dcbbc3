package unnamed

data class YData(
    var value: Float
) {
    fun format(totalIn: Int): String {
        return when {
            totalIn >= 10000 -> {
                // Integer division truncates: 12345 / 1000 = 12, passed as 1.2.
                val r = totalIn / 1000
                formatNumber(r / 10.0f, totalIn) + "w"
            }
            totalIn >= 1000 -> {
                // 1234 / 100 = 12, passed as 1.2.
                val r = totalIn / 100
                formatNumber(r / 10.0f, totalIn) + "k"
            }
            else -> {
                "$totalIn"
            }
        }
    }
}
