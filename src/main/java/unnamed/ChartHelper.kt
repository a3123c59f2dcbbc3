package unnamed

/**
 * Kchart's geometry: the grid lines' y, the points' x, the value range and the label widths.
 */
class ChartHelper {
    val verticalPoints = ArrayList<Float>()
    val horizontalPoints = ArrayList<Float>()
    var lineCount = 5
    var maxValue = 0f
    var minValue = 0f
    var valueStep = 0
    var longestLabel = ""
    var chartHeight = 0f
    var chartWidth = 0f
    var leftTextMaxWidth = 0f
    var bottomTextMaxWidth = 0f
}
