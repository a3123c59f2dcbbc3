/*
 * Gives the chart's padding and text sizes scaled by screen density; start and end read 0 until
 * resetLayout sets both to 4 dp.
 */
package unnamed

import android.content.res.Resources

/**
 * CurveLineChartView's label spacing and text size, in pixels.
 */
class LabelMetrics(private val density: Float = Resources.getSystem().displayMetrics.density) {
    private var start = 0f
    private var end = 0f

    fun resetLayout() {
        start = 4 * density
        end = 4 * density
    }

    fun measureStart() = start

    fun measureEnd() = end

    fun bottomOffset() = 6 * density

    fun textSize() = 10 * density
}
