/*
 * Draws four fixed-height rounded white vertical bars in a square view. The view is sized from the
 * width alone in onMeasure, and the bar paths are built once, on the first draw, from that
 * measured size. onDraw only strokes those cached paths.
 */
package com.rensarix.starter.widgets.views.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class KChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val strokeWidth = 45f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = this@KChart.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Built lazily on first use, from the measured size at that moment, so a later size change
     * does not move the bars. With width 400 (height is also 400), w = 100 and bar 0 sits at x =
     * 50 and runs from y = 355 up to y = 279 (19% of 400 is 76).
     */
    private val paths by lazy {
        val list = arrayListOf<Path>()
        val w = measuredWidth / 4
        repeat(4) {
            val left = w * it
            val percent = when (it) {
                0 -> 0.19f
                1 -> 0.80f
                2 -> 0.30f
                else -> 0.5f
            }
            val height = measuredHeight * percent
            Path().apply {
                moveTo(left.toFloat() + w / 2, (measuredHeight - strokeWidth))
                lineTo(left.toFloat() + w / 2, measuredHeight - height - strokeWidth)
            }.let {
                list.add(it)
            }
        }
        list
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEach { canvas.drawPath(it, paint) }
    }

    /**
     * The height spec is ignored: the view is always square, with its side taken from the width
     * spec's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(w, w)
    }
}
