package unnamed

import java.util.Calendar

/**
 * One day cell of a calendar grid (month is zero-based, dayOfWeek uses Calendar.DAY_OF_WEEK).
 * A day after today is disabled; the picked hour and minute go into timeInMillis().
 */
class ChartItem(val day: Int, private val dayOfWeek: Int, private val month: Int, private val year: Int) {
    val dayOfMonth get() = day
    var isSelected = false
    private var hour = 0
    private var minute = 0

    val isToday: Boolean
        get() = Calendar.getInstance().let {
            it[Calendar.YEAR] == year && it[Calendar.MONTH] == month && it[Calendar.DAY_OF_MONTH] == day
        }

    /** The chart calendar marks the selected day. */
    val isHighlighted get() = isSelected

    val isDisabled: Boolean
        get() = Calendar.getInstance().let { key(year, month, day) > key(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) }

    private fun key(y: Int, m: Int, d: Int) = (y * 12 + m) * 31 + d

    fun year() = year
    fun month() = month
    fun dayOfWeek() = dayOfWeek
    fun dayOfMonth() = day

    fun setHour(hour: Int) {
        this.hour = hour
    }

    fun setMinute(minute: Int) {
        this.minute = minute
    }

    fun bindSelectedDay(selected: ChartItem?) {
        isSelected = selected != null && selected.year == year && selected.month == month && selected.day == day
    }

    fun timeInMillis(): Long = Calendar.getInstance().apply {
        clear()
        set(year, month, day, hour, minute)
    }.timeInMillis
}
