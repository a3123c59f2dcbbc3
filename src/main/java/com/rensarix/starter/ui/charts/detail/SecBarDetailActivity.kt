/*
 * Shows a detail bar chart for one category whose data arrives as JSON in the "chart" extra. Gson
 * parses it for the title and id, and the id, year, month and isYear flag select what the view
 * model loads. On success the returned items feed both the bar chart view, as BarItems, and the
 * list adapter. Errors are only logged.
 */
package com.rensarix.starter.ui.charts.detail

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseBarChart
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.ChartViewModel
import com.rensarix.starter.widgets.views.charts.bar.BarChartView
import unnamed.BarChartAdapter
import unnamed.BarItem
import com.google.gson.Gson
import unnamed.LogUtil
import unnamed.StatusLevel

class SecBarDetailActivity : BaseActivity() {

    val viewModel: ChartViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }
    /**
     * Assigned in onCreate before loadChart runs, because the success callback uses it.
     */
    lateinit var adapter:BarChartAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sec_bar_detail)
        // Item clicks are not handled on this screen
        adapter = BarChartAdapter { }
        // This call must come after setContentView, because loadChart looks up views by id.
        loadChart()
        findViewById<AppCompatImageView>(R.id.sec_bar_detail_close).setOnClickListener {
            finish()
        }
    }

    fun loadChart() {
        val chartStr = intent.getStringExtra("chart")
        // Both the title and the load request depend on this parsed object, so the "chart" extra
        // is required.
        val chart = Gson().fromJson(chartStr, ResponseBarChart::class.java)
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        // Only the exact string "1" selects year mode; a missing extra means month mode.
        val isYear = intent.getStringExtra("isYear") == "1"
        // For example, year "2021" with month "03" shows "2021" in year mode and "2021 - 03"
        // otherwise.
        if (isYear) {
            findViewById<AppCompatTextView>(R.id.sec_bar_detail_time).text = year
        } else {
            findViewById<AppCompatTextView>(R.id.sec_bar_detail_time).text = "$year - $month"
        }
        findViewById<AppCompatTextView>(R.id.sec_bar_detail_title).text = chart.name
        findViewById<RecyclerView>(R.id.sec_bar_detail_list).layoutManager =
            LinearLayoutManager(this)

        viewModel.loadBarChart(year, month, isYear, chart.id).observe(this, Observer { it ->
            it.setSuccess {
                // The success data is treated as non-null, and each entry becomes a BarItem of its
                // sum and name.
                findViewById<BarChartView>(R.id.sec_bar_detail_bar_chart).setData(it!!.map {
                    BarItem(
                        it.sum, it.name
                    )
                })
                // The adapter receives the same list as the chart and is attached to the list on
                // each result.
                adapter.updateCharts(it)
                findViewById<RecyclerView>(R.id.sec_bar_detail_list).adapter = adapter
            }
            // Failures leave the screen unchanged, so the chart and list stay empty.
            it.setError { error ->
                LogUtil.logMessage(error.toJson(), StatusLevel.ERROR)
            }
        })
    }
}
