package unnamed

/**
 * 数据类，包含xLeft、xRight和y
 */
data class LineItem(
    var xLeft:Float,
    var xRight:Float,
    var y : Float)
