/*
 * Floats the second child as a marker over the chart: callers centre it on an x position, show or
 * hide it, and fill its day and value texts.
 */
package com.rensarix.starter.widgets.views.charts.line

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.rensarix.starter.R

class LineChartGroup @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Resolved on first use, so child index 1 must exist by then.
     */
    private val layer by lazy { getChildAt(1) }
    var yearMode = false

    fun showLayerAt(x: Int) {
        layer.x = (x - layer.measuredWidth / 2).toFloat()
        layer.visibility = View.VISIBLE
    }

    fun hideLayer() {
        layer.visibility = View.INVISIBLE
    }

    fun updateLayer(x: Int, day: String, value: String, useMonth: Boolean = false) {
        layer.x = (x - layer.measuredWidth / 2).toFloat()
        // The day gets 日 unless yearMode or useMonth is set, then 月.
        layer.findViewById<AppCompatTextView>(R.id.linechart_layer_day).text = day + if ((!yearMode) && (!useMonth)) "日" else "月"
        layer.findViewById<AppCompatTextView>(R.id.linechart_layer_value).text = value
    }
}
