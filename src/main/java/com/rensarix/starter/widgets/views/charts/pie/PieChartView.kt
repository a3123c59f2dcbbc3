/*
 * Draws a square pie of three fixed slices running clockwise from twelve o'clock: 90°, 198° and
 * 72°, which are 25%, 55% and 20% of the circle, each filled in its own color across the full view
 * bounds.
 */
package com.rensarix.starter.widgets.views.charts.pie

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.rensarix.starter.R

class PieChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val firstColor = resources.getColor(R.color.txtCA2121)
    private val secondColor = resources.getColor(R.color.txt333BCE)
    private val thirdColor = resources.getColor(R.color.txt1AA762)

    /**
     * Scales each sweep while the start angles stay fixed. At 1F the slices meet exactly
     * (-90+90=0, 0+198=198, 198+72=270), which closes the circle.
     */
    private var progress = 1F

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = firstColor
        canvas.drawArc(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat(), -90F, progress * 90F, true, paint)
        paint.color = secondColor
        canvas.drawArc(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat(), 0F, progress * 198F, true, paint)
        paint.color = thirdColor
        canvas.drawArc(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat(), 198F, progress * 72F, true, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the width for both sides and ignores the height spec, so the pie stays circular.
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }
}
