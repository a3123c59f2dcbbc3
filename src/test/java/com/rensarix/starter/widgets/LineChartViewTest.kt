/*
 * Draws a LineChartView onto a canvas that records every string passed to drawText, then checks
 * those labels against the data. The view is measured 1080 wide and laid out before it is drawn.
 * xLabelFilter decides which x labels are drawn.
 */
package com.rensarix.starter.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.rensarix.starter.widgets.views.charts.line.LineChartView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.XData
import unnamed.YData

@RunWith(RobolectricTestRunner::class)
class LineChartViewTest {
    /** The texts the chart draws, in drawing order. */
    private fun drawnTexts(chart: View): List<String> {
        val texts = ArrayList<String>()
        // The bitmap only gives the canvas a size; drawText is overridden to collect strings, so
        // no text is painted.
        chart.draw(object : Canvas(Bitmap.createBitmap(1080, 810, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts.add(text)
            }
        })
        return texts
    }

    @Test
    fun scaleRunsFromTheLargestValueDownToZeroInThirds() {
        val chart = LineChartView(RuntimeEnvironment.getApplication())
        // A height spec of 0 is UNSPECIFIED with size 0, so the view picks its own height.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        chart.layout(0, 0, chart.measuredWidth, chart.measuredHeight)
        // The filter keeps every x label except "2".
        chart.xLabelFilter = { it.label != "2" }
        chart.setData(listOf(XData("1"), XData("2"), XData("3")), listOf(YData(300f), YData(12345f), YData(0f)))

        // x labels first (the filtered one left out), then the scale: 12345 is "1.2w", two
        // thirds of it 8230 is "8.2k", a third 4115 is "4.1k".
        assertEquals(listOf("1", "3", "1.2w", "8.2k", "4.1k", "0"), drawnTexts(chart))

        chart.setData(listOf(XData("1"), XData("2")), listOf(YData(0f), YData(0f)))
        // The label "2" is still filtered out, and with every value zero all four scale labels
        // read 0.
        assertEquals(listOf("1", "0", "0", "0", "0"), drawnTexts(chart))
    }
}
