/*
 * Draws one dashed line with round caps along the view's bottom edge, from its left side to its
 * right side. The paint is built once: a grey stroke with 20-pixel dashes and 20-pixel gaps.
 */
package com.rensarix.starter.widgets.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class LineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.parseColor("#CCCCCC")
    style = Paint.Style.STROKE
    strokeCap = Paint.Cap.ROUND
    pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
  }

  public override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // y is measuredHeight on both ends, so a 200×10 view draws from (0,10) to (200,10), on the
    // bottom boundary.
    canvas.drawLine(0f, measuredHeight.toFloat(), measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
  }

}
