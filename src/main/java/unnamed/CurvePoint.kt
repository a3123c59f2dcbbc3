package unnamed

/**
 * A point of the drawn curve.
 */
class CurvePoint(val x: Float, val y: Float)
