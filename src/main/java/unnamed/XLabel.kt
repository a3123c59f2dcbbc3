package unnamed

/**
 * A chart's axis text and where it is drawn.
 */
class XLabel(val text: String, val x: Float, val y: Float)
