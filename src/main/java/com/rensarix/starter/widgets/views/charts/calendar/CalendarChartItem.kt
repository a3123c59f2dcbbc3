/*
 * One day cell: a text view that paints a filled circle behind its text and turns the text white
 * when it is marked as today or as selected. Both flags are set from outside, and each setter
 * checks both of them, so the text colour comes out right whatever order they are assigned in.
 */
package com.rensarix.starter.widgets.views.charts.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.R

/**
 * 日历图表控件中的每一个日期组件
 */
class CalendarChartItem : AppCompatTextView {

    private val paint: Paint

    var today: Boolean = false
        set(value) {
            field = value
            // The text is white if either flag holds; it returns to the dark colour only when both
            // are false.
            if (value || selectedDay) {
                this.setTextColor(resources.getColor(R.color.color_white))
            } else {
                this.setTextColor(resources.getColor(R.color.color_333333))
            }
        }

    var selectedDay: Boolean = false
        set(value) {
            field = value
            if (value || today) {
                this.setTextColor(resources.getColor(R.color.color_white))
            } else {
                this.setTextColor(resources.getColor(R.color.color_333333))
            }
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        if (today) {
            paint.color = Color.parseColor("#FF0000")
        }

        // Assigned after the today colour, so a day that is both today and selected shows the
        // selected colour.
        if (selectedDay){
            paint.color = resources.getColor(R.color.color_5e45b1)
        }

        if (today || selectedDay) {
            // The circle is centred and fits the shorter side.
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint)
        }

        // Called last so the text is drawn over the circle.
        super.onDraw(canvas)
    }
}
