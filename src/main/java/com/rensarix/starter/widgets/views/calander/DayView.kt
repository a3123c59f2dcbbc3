/*
 * Text view for one day cell that paints a filled circle behind its number when flagged as today
 * or selected, and switches the text color to match. Both setters derive the color from the two
 * flags together, so clearing one flag keeps the highlight color while the other is still set.
 */
package com.rensarix.starter.widgets.views.calander

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.R

// 自定义天视图类
class DayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * One Paint serves both circles; its color is reset before each draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var isToday = false // 标记是否是今天
    private var isSelected = false // 标记是否选中

    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * Selected is drawn after today with the same center and radius, so a day that is both shows
     * only the selected color. The circle's diameter equals the view height, and super.onDraw runs
     * last so the text lies on top.
     */
    override fun onDraw(canvas: Canvas) {
        // 绘制背景圆形
        if (isToday) {
            paint.color = Color.parseColor("#FF0000") // 设置红色背景
            canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, measuredHeight / 2f, paint)
        }
        if (isSelected) {
            paint.color = resources.getColor(R.color.calendar_selected)
            canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, measuredHeight / 2f, paint)
        }
        super.onDraw(canvas)
    }

    fun setSelectedDay(selected: Boolean) {
        isSelected = selected
        if (isSelected || isToday) {
            setTextColor(resources.getColor(R.color.calendar_selected_text))
        } else {
            setTextColor(resources.getColor(R.color.picker_text))
        }
    }

    fun setToday(today: Boolean) {
        isToday = today
        if (isToday || isSelected) {
            setTextColor(resources.getColor(R.color.calendar_selected_text))
        } else {
            setTextColor(resources.getColor(R.color.picker_text))
        }
    }
}
