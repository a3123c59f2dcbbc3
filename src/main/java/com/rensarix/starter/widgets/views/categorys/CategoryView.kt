/*
 * A text view that paints a filled gray circle behind its text, centered in the view, with a
 * radius of half its width.
 */
package com.rensarix.starter.widgets.views.categorys

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.R

class CategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = resources.getColor(R.color.app_gray_400)
        it.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // Drawn before super.onDraw so the text lands on top of the circle.
        canvas.drawCircle(measuredWidth / 2.0f, measuredHeight / 2.0f, measuredWidth / 2.0f, paint)
        super.onDraw(canvas)
    }

}
