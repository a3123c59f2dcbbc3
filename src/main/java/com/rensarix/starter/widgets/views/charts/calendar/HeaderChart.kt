/*
 * Shows totals for today, the current week and the month or year, from a list of daily
 * ResponseLineChart entries indexed by day of month minus one. The constructor captures today's
 * date once. updateHeader uses that date to decide whether the day and week boxes apply: they are
 * filled only when the shown month and year are the current ones, and hidden in year mode. Totals
 * get a sign chosen by isIncoming, except when they are zero.
 */
package com.rensarix.starter.widgets.views.charts.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.base_source.net.response.entity.precision
import com.rensarix.starter.R
import unnamed.LogUtil
import unnamed.StatusLevel
import java.util.Calendar

class HeaderChart : ConstraintLayout {

    var currentDay: Int = 0
    var currentDayOfWeek: Int = 0
    var currentMonth: Int = 0
    var currentYear: Int = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val calendar = Calendar.getInstance()
        // Zero-based so it indexes values directly: the 10th becomes 9.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1
        // 0 for Sunday through 6 for Saturday.
        currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
        // Made one-based to match the month passed to updateHeader.
        currentMonth = calendar.get(Calendar.MONTH) + 1
        currentYear = calendar.get(Calendar.YEAR)
        LayoutInflater.from(context).inflate(R.layout.header_chart, this,true)
    }

    fun updateHeader(month:Int, year:Int,yearMode: Boolean, values: ArrayList<ResponseLineChart>, isIncoming: Boolean) {
        val sign = if (isIncoming) { "+" } else { "-" }
        
        // Any other month or year hides both boxes.
        if (month == currentMonth && year == currentYear) {
            if (yearMode) {
                findViewById<LinearLayout>(R.id.chart_day_container).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.chart_week_container).visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.chart_day_container).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.chart_week_container).visibility = View.VISIBLE
            }
            
            val valueDay = getDaySum(currentDay,values)
            
            // A zero total is shown without a sign.
            if (valueDay == 0.toFloat()) {
                findViewById<TextView>(R.id.chart_day_number).text = "¥${valueDay}"
            } else {
                findViewById<TextView>(R.id.chart_day_number).text = "$sign¥${valueDay}"
            }
            
            val valueWeek = getWeekSum(currentDay,values)
            
            if (valueWeek == 0.toDouble()) {
                findViewById<TextView>(R.id.chart_week_number).text = "¥${valueWeek}"
            } else {
                findViewById<TextView>(R.id.chart_week_number).text = "$sign¥${valueWeek}"
            }
             
        } else {
            findViewById<LinearLayout>(R.id.chart_day_container).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.chart_week_container).visibility = View.INVISIBLE
        }

        // The title text is chosen by yearMode; the total below sums every entry given, whatever
        // the mode.
        if (yearMode){
            findViewById<TextView>(R.id.chart_month_title).text = "年"
        } else {
            findViewById<TextView>(R.id.chart_month_title).text = "月"
        }

        val monthValue = getMonthSum(values)

        if (monthValue == 0.toDouble()) {
            findViewById<TextView>(R.id.chart_month_number).text = "¥${monthValue}"
        } else {
            findViewById<TextView>(R.id.chart_month_number).text = "$sign¥${monthValue}"
        }
    }

    fun getWeekSum(index: Int, values: ArrayList<ResponseLineChart>): Double {
        // index only guards the list size; the range below is built from currentDay.
        return if (values.size > index) {
            val dayIndex = currentDay
            // Shifted so Monday is 0; e.g. Wednesday the 10th gives dayIndex 9, weekDayIndex 2 and
            // min 7, summing entries 7 to 9.
            val weekDayIndex = (currentDayOfWeek - 1)

            var min = dayIndex - weekDayIndex //本周一对应的下标
            if (currentDayOfWeek == 0){//周日时往前推6天
                min = dayIndex - 6
            }
            // Clamped to the first entry when the week began in the previous month.
            if (min <= 0) {
                min = 0
            }
            if (min > dayIndex){
                LogUtil.logMessage("计算出现错误", StatusLevel.ERROR)
                return 0.0
            }
            val snapshot: IntRange = min..dayIndex
            var total = 0F
            // Summed as a Float, then widened and passed through precision(2).
            snapshot.map { values[it] }.forEach { total += it.sum }
            return total.toDouble().precision(2)
        } else {
            0.0
        }
    }

    fun getDaySum(index: Int, values: ArrayList<ResponseLineChart>): Float {
        // Returns the raw entry without precision applied, or 0 when the day has no entry.
        return if (values.size > index) {
            values[index].sum
        } else {
            0F
        }
    }

    fun getMonthSum(values: ArrayList<ResponseLineChart>): Double {
        return if (values.isNotEmpty()) {
            var total = 0F
            values.forEach { total += it.sum }
            total.toDouble().precision(2)
        }else{
            0.0
        }
    }
}
