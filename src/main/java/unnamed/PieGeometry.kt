package unnamed

import android.graphics.RectF

/**
 * PieChart's layout: the pie's centre and radius, the square its arcs are drawn in, and the legend
 * area.
 */
class PieGeometry {
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var arcRadius = 0f
    private val arcRect = RectF()
    private val legendRect = RectF()

    fun getRadius() = radius
    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun getCenterX() = centerX
    fun setCenterX(x: Float) {
        centerX = x
    }

    fun getCenterY() = centerY
    fun setCenterY(y: Float) {
        centerY = y
    }

    fun setArcRadius(radius: Float) {
        arcRadius = radius
    }

    /** The arcs' square, around the centre at the arc radius. */
    fun updateArcRect() {
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius)
    }

    fun getArcRect() = arcRect

    fun getLegendRect() = legendRect
}
