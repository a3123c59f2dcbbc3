/*
 * Composite calendar view that inflates its layout and shows a seven-column grid of days from a
 * CalendarManager, a month title with previous and next arrows, and an hour-minute picker. A day
 * picked in the grid or handed over by the manager goes through addListener, which stamps the
 * stored hour and minute onto it, forwards it to the external listener and refreshes the title.
 * Confirming a time in the dialog stores the hour and minute and re-sends the current day the same
 * way, so the listener receives it again with the new time. The next arrow is gated by
 * isNextEnabled, which updateArrowIcon keeps in step with whether the shown day lies in the
 * current month.
 */
package com.rensarix.starter.widgets.views.calander

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rensarix.starter.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.CalendarDayAdapter
import unnamed.CalendarManager
import unnamed.ChartItem
import unnamed.ListenerRegistry
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

class Calender @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ListenerRegistry, View.OnClickListener {

    private val daysView: RecyclerView
    private val monthText: TextView
    private val leftArrow: View
    private val rightArrow: View
    private val calendarManager: CalendarManager
    /**
     * External receiver; addListener forwards each chosen day to it, and nothing is sent while it
     * is null.
     */
    var listener: ListenerRegistry? = null
    /**
     * Last day passed to addListener; updateTimeText re-sends it so a newly picked time reaches
     * the listener.
     */
    private var selectedDay: ChartItem? = null
    /**
     * Starts false, so the next arrow does nothing until updateArrowIcon sees a day outside the
     * current month.
     */
    private var isNextEnabled = false
    private lateinit var timePicker: AppCompatTextView
    /**
     * Null until updateTimeText first runs; while null, addListener leaves the day's hour and
     * minute untouched.
     */
    private var selectedHour: Int? = null
    private var selectedMinute: Int? = null

    // 数据集默认时间
    var default: Date = Calendar.getInstance().time

    /**
     * Stamps the stored time before forwarding, so the listener sees the day with the latest hour
     * and minute, then records it as selected and refreshes the title.
     */
    override fun addListener(day: ChartItem) {
        selectedHour?.let {
            day.setHour(it)
        }
        selectedMinute?.let {
            day.setMinute(it)
        }
        listener?.addListener(day)
        selectedDay = day
        showDayInfo(day)
        updateMonthTitle(day)
    }

    /**
     * Refreshes the title and arrow state for the given day without changing the selection or
     * notifying the listener.
     */
    override fun removeListener(day: ChartItem) {
        updateMonthTitle(day)
        updateArrowIcon(day)
    }

    fun showDayInfo(day: ChartItem) {

        val weekDay = getWeekdayName(day.dayOfWeek())
        val date = "$weekDay\n${day.dayOfMonth()}"

    }

    init {
        // Inflates with attachToRoot true, so the findViewById calls below resolve against the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_calender, this, true)

        daysView = findViewById(R.id.calender_days)
        monthText = findViewById(R.id.calender_month)
        leftArrow = findViewById(R.id.calender_left)
        rightArrow = findViewById(R.id.calender_right)
        leftArrow.setOnClickListener(this)
        rightArrow.setOnClickListener(this)
        // The manager receives this view as its ListenerRegistry; its selectedDay is sent through
        // addListener at once, before any time is set, so no hour or minute is stamped yet.
        calendarManager = CalendarManager(this)
        addListener(calendarManager.selectedDay)

        // 时间选择器点击响应
        timePicker = findViewById(R.id.calendar_time_picker)
        // Each confirmed pick from the dialog goes to updateTimeText.
        timePicker.setOnClickListener {
            showDatePicker { updateTimeText(it) }
        }
        // Must run after timePicker is assigned, because updateTimeText writes its text; it seeds
        // the hour and minute with the current time and re-sends the selected day.
        updateTimeText(Calendar.getInstance().time)

        // 入口
        initCalendar()
    }

    /**
     * Runs at the end of init, after the property initializer for default, so default is the
     * construction time unless it is changed and initCalendar is called again.
     */
    fun initCalendar() {
        // 刷新当前日期
        calendarManager.setDate(default)
        // 设置为7列的Grid布局
        daysView.layoutManager = StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL)
        // 设置Adapter
        daysView.adapter = CalendarDayAdapter(calendarManager) {
            // Taps in the grid take the same addListener path as selection by the manager.
            addListener(it)
        }

        updateMonthTitle(calendarManager.selectedDay)
        updateArrowIcon(calendarManager.selectedDay)
    }

    fun updateMonthTitle(day: ChartItem) {
        // month() is compared with Calendar.MONTH in updateArrowIcon, so it counts from 0; month()
        // 0 shows as 1月.
        val m = "${day.month() + 1}月 ${day.year()}年"
        monthText.text = m
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.calender_left -> {
                calendarManager.previousMonth() // 点击时切换日历
            }
            R.id.calender_right -> {
                // isNextEnabled changes only in updateArrowIcon, which runs from initCalendar and
                // removeListener.
                if (isNextEnabled) {
                    calendarManager.nextMonth() // 仅在允许时切换日历
                }
            }
        }
    }

    /**
     * Compares the day with today's year and month: the same month disables the next arrow and any
     * other month enables it. The icon and flag change only on a switch, so repeated calls with
     * days in the same state do nothing.
     */
    fun updateArrowIcon(day: ChartItem) {
        val calendar = Calendar.getInstance()
        val y = calendar[Calendar.YEAR]
        val m = calendar[Calendar.MONTH]
        if (y == day.year() && m == day.month()) {
            // 当前日期是当月日历
            if (isNextEnabled) {
                findViewById<ImageView>(R.id.calender_right).setImageResource(R.drawable.ic_calender_right_unenable)
                isNextEnabled = false // 禁用下一个按钮
            }
        } else {
            if (!isNextEnabled) {
                findViewById<ImageView>(R.id.calender_right).setImageResource(R.drawable.ic_calender_right)
                isNextEnabled = true // 启用下一个按钮
            }
        }
    }

    fun showDatePicker(callBack: (Date) -> Unit) {
        // The dialog opens at the current time, not at the previously chosen one.
        val selectedDate = Calendar.getInstance()// 默认选中时间
        val startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = 2001
        startDate[Calendar.DAY_OF_MONTH] = 28
        startDate[Calendar.MONTH] = 9


        //时间选择器
        val pvTime = TimePickerBuilder(
            context,
            DateCallbackWrapper(callBack)
        )
        pvTime.setDate(selectedDate)
        // Flags follow year, month, day, hour, minute and second, as the labels below do, so only
        // the hour and minute wheels are shown.
        pvTime.setType(
            booleanArrayOf(
                false,
                false,
                false,
                true,
                true,
                false
            )
        )
        pvTime.setLabel("年", "月", "日", "时", "分", "秒")
        pvTime.setSubmitColor(resources.getColor(R.color.picker_text))
        pvTime.setCancelColor(resources.getColor(R.color.picker_text))
        pvTime.setTitleColor(resources.getColor(R.color.picker_background))
        pvTime.setBgColor(resources.getColor(R.color.picker_background))
        pvTime.setTextColorOut(resources.getColor(R.color.picker_text))
        pvTime.setTextColorCenter(resources.getColor(R.color.picker_text))
        pvTime.setDividerColor(resources.getColor(R.color.picker_text_out))
        pvTime.setItemVisibleCount(8)
        pvTime.build().show()
    }

    fun updateTimeText(date: Date) {
        val calender = Calendar.getInstance()
        calender.time = date
        // HOUR_OF_DAY gives 0 to 23, so a pick of 9 PM stores 21.
        selectedHour = calender[Calendar.HOUR_OF_DAY]
        selectedMinute = calender[Calendar.MINUTE]
        // 更新天说明
        selectedDay?.let {
            addListener(it)
        }
        // 24-hour pattern: a time of 14:05 shows as 14:05, not 2:05.
        val timeFmt = SimpleDateFormat("HH:mm")
        timePicker.text = timeFmt.format(date)
    }

    /**
     * Adapts the lambda to OnTimeSelectListener and drops the view argument.
     */
    class DateCallbackWrapper(private val callBack: (Date) -> Unit) : OnTimeSelectListener {
        override fun onTimeSelect(date: Date, v: View?) {
            callBack(date)
        }
    }

    fun getWeekdayName(day: Int): String {
        // Numbers follow Calendar.DAY_OF_WEEK, where 1 is Sunday; any value outside 1 to 6,
        // including 0 or 8, falls through to Saturday.
        return when (day) {
            1 -> "星期日"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            else -> "星期六"
        }
    }
}
