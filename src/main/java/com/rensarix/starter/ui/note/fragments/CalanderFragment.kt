/*
 * Shows a calendar view and writes the chosen day, in milliseconds, into the date of the
 * RecordViewModel scoped to the host activity. The inflated view is cached in rootView and
 * returned again on later onCreateView calls. So the calendar is set up once per fragment instance
 * and keeps its state when the view is recreated.
 */
package com.rensarix.starter.ui.note.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rensarix.starter.R
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.f_calender.view.*
import unnamed.ChartItem
import unnamed.ListenerRegistry
import unnamed.RecordViewModel

class CalanderFragment : EditorFragment<Long>() {

    private var rootView: View? = null

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(activity!!).get(RecordViewModel::class.java)
    }
    /**
     * Defaults to the moment the fragment is constructed.
     */
    var selectedDate: Date = Calendar.getInstance().time

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Changes to selectedDate after the first inflation never reach the cached calendar.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_calender, container, false).apply {
                calender.updateTimeText(selectedDate)
                calender.default = selectedDate
                calender.initCalendar()
                calender.listener = object : ListenerRegistry {
                    override fun addListener(day: ChartItem) {
                        viewModel.date.value = day.timeInMillis()
                    }

                    override fun removeListener(day: ChartItem) {
                        // 取消选中时不做处理
                    }
                }
            }
        }
        return rootView
    }

}
