/*
 * Checks the Calender widget's month grid, month title and day picking. showMonth sets default to
 * a date and then calls initCalendar to rebuild the grid for that month. cells binds each adapter
 * position into a fresh view holder and reads its text, so the grid can be read without a layout
 * pass. The grid puts Monday first, with blank cells before the 1st, and the left arrow steps back
 * one month.
 */
package com.rensarix.starter.widgets

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.calander.Calender
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ChartItem
import unnamed.ListenerRegistry
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalenderTest {
    private val calender = Calender(RuntimeEnvironment.getApplication())
    private val days = calender.findViewById<RecyclerView>(R.id.calender_days)

    private fun showMonth(year: Int, month: Int, day: Int) {
        // clear() drops the current time of day and every other field, so only year, month and day
        // are set; Calendar months are zero-based.
        calender.default = Calendar.getInstance().apply { clear(); set(year, month, day) }.time
        calender.initCalendar()
    }

    /** The texts of the month's cells, "" for the blanks before the 1st. */
    private fun cells(): List<String> {
        val adapter = days.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(days, adapter.getItemViewType(position))
            // Binding by hand gives every position's text, even though the RecyclerView has not
            // been laid out.
            adapter.bindViewHolder(holder, position)
            (holder.itemView as TextView).text.toString()
        }
    }

    private val title get() = calender.findViewById<TextView>(R.id.calender_month).text.toString()

    @Test
    fun monthStartsOnItsWeekdayWithMondayFirst() {
        // 1 September 2024 is a Sunday: six blanks, then 30 days.
        showMonth(2024, Calendar.SEPTEMBER, 15)
        // In a Monday-first week Sunday is the seventh day, hence six blanks before the 1st.
        assertEquals(listOf("", "", "", "", "", "") + (1..30).map { "$it" }, cells())
        assertEquals("9月 2024年", title)

        // Back to August 2024, which starts on a Thursday and has 31 days.
        calender.findViewById<android.view.View>(R.id.calender_left).performClick()
        // Thursday is the fourth day of a Monday-first week, so three blanks come before the 1st.
        assertEquals(listOf("", "", "") + (1..31).map { "$it" }, cells())
        assertEquals("8月 2024年", title)
    }

    @Test
    fun aPickedDayReachesTheListenerWithThePickedTime() {
        showMonth(2024, Calendar.FEBRUARY, 10)
        var picked = 0L
        calender.listener = object : ListenerRegistry {
            override fun addListener(listener: ChartItem) {
                picked = listener.timeInMillis()
            }

            override fun removeListener(listener: ChartItem) {}
        }
        // Sets the time of day, 14:05, that a picked day is combined with.
        calender.updateTimeText(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5) }.time)
        // February 2024 starts on a Thursday, so cell 3 + 28 is the 29th.
        val adapter = days.adapter!!
        // The holder is built with view type 0 and bound to position 31, which is three blanks
        // plus index 28. That lets the test click the 29th without any scrolling.
        val holder = adapter.createViewHolder(days, 0)
        adapter.bindViewHolder(holder, 31)
        holder.itemView.performClick()
        // The listener gets 29 February 2024 at 14:05. The expected value has zero seconds and
        // milliseconds because it was cleared first.
        assertEquals(Calendar.getInstance().apply { clear(); set(2024, Calendar.FEBRUARY, 29, 14, 5) }.timeInMillis, picked)
    }
}
