/*
 * One pie-chart slice: a category label paired with its size value.
 */
package unnamed

data class PieChartData(val category: String, val size: Float)
