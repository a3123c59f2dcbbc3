package unnamed

/**
 * One bar of BarChartView: its value and its label.
 */
data class BarItem(val value: Float, val label: String)
