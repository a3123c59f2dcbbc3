package com.rensarix.starter.widgets.views.charts.line

import android.content.res.Resources

/**
 * LineChartView's spacing around its axis labels, and their text size, in pixels.
 */
class ChartPadding(private val density: Float = Resources.getSystem().displayMetrics.density) {
    fun start() = 4 * density

    fun end() = 4 * density

    fun top() = 8 * density

    fun bottom() = 8 * density

    fun textSize() = 12 * density
}
