package unnamed

/**
 * A value label of the curve chart and where it is drawn.
 */
class YLabel(val value: Float, val x: Float, val y: Float)
