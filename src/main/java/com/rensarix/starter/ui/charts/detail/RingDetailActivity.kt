/*
 * Shows one year's ring chart with a list and totals. It reads "year" and "month" from the intent
 * and asks the view model for ring chart data, observing the result. On success it fills the list
 * adapter and sums the incoming and expense entries. Those sums set the ring's sweep and the two
 * total labels. The current month is highlighted only when the requested year is the current year.
 */
package com.rensarix.starter.ui.charts.detail

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.ChartViewModel
import com.rensarix.starter.widgets.views.charts.ring.RingChartView
import unnamed.RingChartAdapter
import java.util.Calendar

class RingDetailActivity : BaseActivity() {

    /**
     * Built on first access with no locking; it is only read on the main thread from onCreate and
     * its observer callback.
     */
    val viewModel: ChartViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ring_detail)
        findViewById<AppCompatImageView>(R.id.detail_close).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        // The year must be numeric text, because it is parsed with toInt below; the fallbacks
        // apply only when an extra is absent.
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        val current = Calendar.getInstance()
        val currentY = current.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2, which the adapter receives as the
        // highlighted row.
        val currentM = current.get(Calendar.MONTH)
        // Highlight the current month only when viewing the current year
        var position = -1
        if (year.toInt() == currentY) {
            position = currentM
        }
        findViewById<AppCompatImageView>(R.id.detail_close).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.detail_ring_time).text = year
        // The observer is tied to this activity's lifecycle, so results arrive only while it is
        // started.
        viewModel.loadRingChart(year, month, true).observe(this, Observer { it ->
            it.setSuccess { chart ->
                chart?.let {
                    // A new adapter is created on each successful result, and position is captured
                    // as it was computed in onCreate.
                    findViewById<RecyclerView>(R.id.list).adapter =
                        RingChartAdapter(it, position)
                    var sumIn = 0f
                    it.incoming.forEach { sumIn += it.sum }
                    var sumEx = 0f
                    it.expense.forEach { sumEx += it.sum }
                    // The sweep is expense divided by income, times 360. For example, income 200
                    // and expense 50 give 90 degrees. Zero income takes the 0 branch, so there is
                    // no division by zero.
                    if (sumEx + sumIn == 0f) {
                        findViewById<RingChartView>(R.id.detail_ring_chart).configure(0f, 100f)
                    } else if (sumIn == 0f) {
                        findViewById<RingChartView>(R.id.detail_ring_chart).configure(0f, 100f)
                    } else {
                        // There is no clamp, so expense 300 against income 200 gives 540.
                        findViewById<RingChartView>(R.id.detail_ring_chart).configure(sumEx / sumIn * 360, 100f)
                    }
                    findViewById<AppCompatTextView>(R.id.detail_ring_all_expense).text =
                        "总支出:$sumEx"
                    findViewById<AppCompatTextView>(R.id.detail_ring_all_input).text =
                        "总收入:$sumIn"

                }
            }
        })
    }

}
