/*
 * Shows a month as a seven-column grid of days in a RecyclerView, whose adapter reads from a
 * CalendarManager created for this view. Days reported by the adapter are forwarded through
 * addListener to the outside listener unless the chart is disabled. updateDate and setValues
 * change what the adapter shows.
 */
package com.rensarix.starter.widgets.views.charts.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.starter.R
import unnamed.CalendarManager
import unnamed.ChartAdapter
import unnamed.ChartItem
import unnamed.ListenerRegistry
import java.util.Calendar
import java.util.Date

/**
 * 日历图表控件
 */
class CalendarChart : ConstraintLayout, ListenerRegistry {

    private val daysRecycler: RecyclerView
    var listener: ListenerRegistry? = null
    private var disabled: Boolean
    var default: Date
    private lateinit var listAdapter: ChartAdapter
    private var calendar: CalendarManager

    fun updateDate(date: Date) {
        // The manager moves to the date first, so the reload reads the new month.
        calendar.showDate(date)
        listAdapter.reload()
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        // Starts on the current date.
        default = Calendar.getInstance().time
        disabled = false

        LayoutInflater.from(context).inflate(R.layout.calendar_chart, this, true)
        calendar = CalendarManager(this)
        calendar.setDate(default)

        daysRecycler = findViewById(R.id.calender_chart_days)
        // Seven columns, one per weekday, filled row by row downward.
        daysRecycler.layoutManager = StaggeredGridLayoutManager(7, RecyclerView.VERTICAL)
        listAdapter = ChartAdapter(calendar) { day ->
            if (!isDisable())
            addListener(day)
        }
        daysRecycler.adapter = listAdapter
    }

    /**
     * disable and enable change both the flag and the transparency, while setDisable changes only
     * the flag.
     */
    fun disable() {
        alpha = 0.2f
        disabled = true
    }

    fun enable() {
        alpha = 1.0f
        disabled = false
    }

    fun isDisable() = disabled

    fun setDisable(disable: Boolean) {
        disabled = disable
    }

    fun setValues(values: ArrayList<ResponseLineChart>, animate: Boolean) {
        listAdapter.setItems(values, animate)
    }

    /**
     * Only passes the day on to listener; nothing happens when listener is null.
     */
    override fun addListener(day: ChartItem) {
        listener?.addListener(day)
    }

    override fun removeListener(day: ChartItem) {
        // Nothing to do here
    }
}
