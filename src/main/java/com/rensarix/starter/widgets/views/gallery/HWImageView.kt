/*
 * Square image view whose content is clipped to a rounded rectangle inset by the padding.
 * onMeasure sizes the view and rebuilds the clip path, and onDraw applies that path before the
 * image draws.
 */
package com.rensarix.starter.widgets.views.gallery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class HWImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val bounds = RectF(0f, 0f, 0f, 0f)
    private val cornerRadius = 20f
    private val padding = 10
    val path = Path()

    init {
        setPadding(padding, padding, padding, padding)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored, so the view is always as tall as it is wide.
        setMeasuredDimension(size, size)

        bounds.left = padding.toFloat()
        bounds.top = padding.toFloat()
        // For a width of 200 the bounds run from 10 to 190 on both axes, matching the padding set
        // in init.
        bounds.right = size.toFloat() - padding
        bounds.bottom = size.toFloat() - padding

        path.reset()
        // The eight values are x and y radii for the four corners, giving every corner a 20 pixel
        // radius.
        path.addRoundRect(bounds, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius), Path.Direction.CW)
    }
}
