/*
 * Tracks a shown year and month for a Monday-first month grid, and builds a ChartItem for each
 * cell on request. One shared Calendar carries the state. refreshCalendar points it at the first
 * of the month, recomputes the leading offset and the cell count, then calls the bound updater.
 * getDayAt then moves the Calendar's day field once per cell. bindUpdater must run before
 * showDate, nextMonth or previousMonth, because refreshCalendar reads the lateinit updater.
 */
package unnamed

import java.util.Calendar
import java.util.Date

/**
 * 主管 Calendar 视图的所有数据绑定和逻辑
 */
class CalendarManager(private val listener: ListenerRegistry) {

    /** 当月第一天相对周一的偏移 */
    private var firstDayOffset = 0
    /**
     * Leading blank cells plus days in the month: a 30-day month starting on a Wednesday gives 2 +
     * 30 = 32.
     */
    private var cellCount = 0

    /** 更新处理 */
    lateinit var updater: ChartDataListener

    lateinit var toDay: ChartItem
    lateinit var selectedDay: ChartItem

    private val calender = Calendar.getInstance()

    private var year = -1
    /**
     * Zero-based like Calendar.MONTH, so 0 is January and 11 is December.
     */
    private var month = -1

    init {
        setDate(Calendar.getInstance().time)
    }

    fun showDate(date: Date) {
        setDate(date)
        refreshCalendar()
    }

    fun bindUpdater(updater: ChartDataListener) {
        this.updater = updater
        refreshCalendar()
    }

    fun setDate(date: Date) {
        calender.time = date

        val y = calender.get(Calendar.YEAR)
        val m = calender.get(Calendar.MONTH)
        val d = calender.get(Calendar.DAY_OF_MONTH)
        val w = calender.get(Calendar.DAY_OF_WEEK)

        year = y
        month = m

        toDay = ChartItem(d, w, m, y)
        selectedDay = toDay
    }

    fun nextMonth() {
        // Wraps December forward: month 11 becomes 12, passes the bound, resets to 0, and the year
        // advances.
        if (++month > 11) {
            month = 0
            year++
        }
        refreshCalendar()
    }

    fun getCellCount(): Int {
        return cellCount
    }

    fun previousMonth() {
        if (--month < 0) {
            month = 11
            year--
        }
        refreshCalendar()
    }

    fun getDayAt(index: Int): ChartItem? {
        // Cells before the offset are blanks: with offset 2, indices 0 and 1 give null and index 2
        // gives day 1.
        val date = index - firstDayOffset
        if (date >= 0) {
            val value = date + 1
            // Only the day field changes here, so year and month come from the last
            // refreshCalendar.
            calender.set(Calendar.DAY_OF_MONTH, value)
            val dayOfWeek = calender.get(Calendar.DAY_OF_WEEK)
            val item = ChartItem(value, dayOfWeek, month, year)
            item.bindSelectedDay(selectedDay)
            return item
        }
        return null
    }

    /**
     * 按当前年月刷新日历数据并通知更新
     */
    fun refreshCalendar() {
        calender.set(Calendar.YEAR, year)
        calender.set(Calendar.MONTH, month)
        calender.set(Calendar.DAY_OF_MONTH, 1)

        // weekdays start on sunday = 1 ... reorder them as iso-days. monday will be 0
        firstDayOffset = toWeekIndex(calender.get(Calendar.DAY_OF_WEEK))

        listener.removeListener(ChartItem(calender.get(Calendar.DAY_OF_MONTH), calender.get(Calendar.DAY_OF_WEEK), calender.get(Calendar.MONTH), calender.get(Calendar.YEAR)))

        // 单元格数 = 当月天数 + 首日偏移
        cellCount = calender.getActualMaximum(Calendar.DAY_OF_MONTH) + firstDayOffset
        if (updater != null) {
            updater.onUpdate()
        }
    }

    /**
     * Maps Calendar's Sunday=1…Saturday=7 onto Monday=0…Sunday=6, with 7 falling through to else
     * as 5.
     */
    fun toWeekIndex(weekDay: Int): Int {
        return when (weekDay) {
            1 -> 6
            2 -> 0
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            else -> 5
        }
    }
}
