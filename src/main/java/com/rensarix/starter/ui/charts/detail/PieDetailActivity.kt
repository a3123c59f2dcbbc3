/*
 * Shows expenses by category for the period in the intent extras as a pie chart and a list.
 * onCreate sets the header and requests the data from ChartViewModel. On success it turns each
 * category record into a PieChartData slice and passes the same records to PieListAdapter; on
 * error it shows an alert.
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
import com.rensarix.starter.widgets.views.charts.PieChart
import unnamed.ChartViewModel
import unnamed.NumberFormats
import unnamed.PieChartData
import unnamed.PieListAdapter

class PieDetailActivity : BaseActivity() {

    private val viewModel: ChartViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_pie_detail)

        findViewById<AppCompatImageView>(R.id.detail_close).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

        val intent = intent
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        // Only the string "1" means year mode, in which case the header shows just the year;
        // otherwise it shows "year - month".
        val isYear = intent.getStringExtra("isYear") == "1"

        if (isYear) {
            findViewById<AppCompatTextView>(R.id.detail_time).text = year
        } else {
            findViewById<AppCompatTextView>(R.id.detail_time).text = "$year - $month"
        }

        viewModel.loadPieChart(year, month, isYear)
            .observe(this, Observer { result ->
                result.setSuccess { categories ->
                    findViewById<PieChart>(R.id.detail_pie_chart).run {
                        setData(
                            categories!!.map {
                                val category = it.category
                                // The expense is formatted by NumberFormats.format with 2 and then
                                // parsed back to Float, so that format's output must be a plain
                                // number string that toFloat accepts.
                                val expense = NumberFormats.format(it.expense, 2).toFloat()
                                // Entries without a category are shown as "other"
                                if (category == null) {
                                    PieChartData("其他", expense)
                                } else {
                                    PieChartData(category.name, expense)
                                }
                            }
                        )
                    }
                    // The list adapter gets the unmodified records, not the slices built above.
                    findViewById<RecyclerView>(R.id.list).adapter = PieListAdapter(categories)
                }
                // On an error the chart and list stay empty and a short message is shown.
                result.setError { showAlert(it.msg ?: "加载失败", AlertStyle.ERROR) }
            })
    }
}
