/*
 * Shows one year of asset figures: it takes the current month and year from the device calendar,
 * asks ChartViewModel for that year's asset chart, and fills a curve line chart, four title views
 * and a list from the one response. The line colour comes from comparing the current month's sum
 * with the previous month's. A failed load shows an error alert, using the server's message when
 * there is one and a fixed string otherwise. The list must be set up and the date read before
 * loading, because the load callback uses the adapter and the request uses the year.
 */
package com.rensarix.starter.ui.charts.detail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.AssetLineChartValue
import com.rensarix.base_source.net.response.entity.ResponseAssetsChart
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.AssetsTitleView.AssetsTitleView
import com.rensarix.starter.widgets.views.charts.curveLine.CurveLineChartView
import java.util.Calendar
import unnamed.AssetChartAdapter
import unnamed.ChartViewModel
import unnamed.LogUtil
import unnamed.SpacingItemDecoration
import unnamed.StatusLevel
import unnamed.XData
import unnamed.YData

class AssetsActivity : BaseActivity() {
    private lateinit var adapter: AssetChartAdapter
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }
    private var isYearly = true
    /**
     * Placeholder value that initDate replaces before loadChart sends it.
     */
    private var year = 2021
    private var month = 1
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assets)
        // Creates the lateinit adapter; bindAdapter uses it inside the load callback, so this has
        // to run before loadChart.
        initList()
        // Runs before loadChart so the request carries the current year rather than the field
        // default.
        initDate()
        view<AppCompatImageView>(R.id.bar_close).setOnClickListener { this.finish() }
        loadChart()
    }

    private fun bindSummary(assets: ResponseAssetsChart) {
        bindLineChart(assets.chart)
    }

    private fun bindAdapter(assets: ResponseAssetsChart) {
        adapter.setData(month,isYearly, assets.charts)
    }

    private fun initDate() {
        val date = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so March gives 2 and is stored as 3.
        month = date.get(Calendar.MONTH) + 1
        year = date.get(Calendar.YEAR)
        isYearly = true
    }

    private fun initList() {
        adapter = AssetChartAdapter(this) {
        }
        view<RecyclerView>(R.id.list).adapter = adapter
        view<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        view<RecyclerView>(R.id.list).addItemDecoration(
            SpacingItemDecoration(15, 0, 15, 0)
        )
    }

    private fun loadChart() {
        // The observer uses this activity as its lifecycle owner and attaches the success and
        // error handlers to each emitted result.
        viewModel.loadAssetsChart(year.toString()).observe(this) {
            it.success = { item ->
                if (null != item) {
                    renderContent(item)
                }
            }
            it.error = { err ->
                if (err.msg.isNullOrEmpty()) {
                    showAlert(R.string.assets_load_failed, AlertStyle.ERROR)
                } else {
                    showAlert(err.msg!!, AlertStyle.ERROR)
                }
            }
        }
    }

    private fun renderContent(assets: ResponseAssetsChart) {
        bindSummary(assets)
        bindTitleViews(assets)
        bindAdapter(assets)
    }

    /**
     * Parses both sums as doubles; an equal sum counts as increasing, so "100" then "100" is true.
     * If either sum fails to parse, it logs and returns false, which gives the decrease colour.
     */
    private fun isIncreasing(prev: AssetLineChartValue, now: AssetLineChartValue): Boolean {
        val prevSum = prev.sum.toDoubleOrNull()
        val nowSum = now.sum.toDoubleOrNull()
        return if (null != nowSum && null != prevSum) {
            nowSum >= prevSum
        } else {
            LogUtil.logMessage("金额转换失败", StatusLevel.ERROR)
            false
        }
    }

    private fun bindTitleViews(item: ResponseAssetsChart) {
        view<AssetsTitleView>(R.id.assets_asset).setNumber(item.assetValue)
        view<AssetsTitleView>(R.id.assets_total).setNumber(item.totalValue)
        view<AssetsTitleView>(R.id.assets_net).setNumber(item.netValue)
        view<AssetsTitleView>(R.id.assets_credit).setNumber(item.creditValue)
    }

    /**
     * Builds the x labels and y values in the same order as the input list, then chooses the line
     * colour and hands both lists to the chart.
     */
    private fun bindLineChart(item: ArrayList<AssetLineChartValue>) {
        val xData = ArrayList<XData>(item.size)
        val yData = ArrayList<YData>(item.size)
        item.forEach {
            xData.add(XData(it.label))
        }
        item.forEach {
            val value = it.sum.toFloatOrNull()
            val yDataItem = if (null != value) {
                YData(value)
            } else {
                LogUtil.logMessage("发生错误", StatusLevel.ERROR)
                // An unparsable sum becomes 0 so both lists stay the same length.
                YData(0f)
            }
            yData.add(yDataItem)
        }
        val increaseColor = ContextCompat.getColor(this, R.color.asset_increase)
        val decreaseColor = ContextCompat.getColor(this, R.color.asset_decrease)
        // January, or a chart with a single point, uses the increase colour without comparing
        // months.
        if (month != 1 && item.size > 1) {
            // Labels are matched as plain month numbers: in May it looks for "5" and "4". If
            // either label is missing, the increase colour is used and an error is logged.
            val last = item.firstOrNull { it.label == month.toString() }
            val prev = item.firstOrNull { it.label == (month - 1).toString() }
            if (null != last && null != prev) {
                if (isIncreasing(prev, last)) {
                    view<CurveLineChartView>(R.id.asset_line_chart).color = increaseColor
                } else {
                    view<CurveLineChartView>(R.id.asset_line_chart).color = decreaseColor
                }
            } else {
                view<CurveLineChartView>(R.id.asset_line_chart).color = increaseColor
                LogUtil.logMessage("发生错误", StatusLevel.ERROR)
            }
        } else {
            view<CurveLineChartView>(R.id.asset_line_chart).color = increaseColor
        }
        view<CurveLineChartView>(R.id.asset_line_chart).setData(xData, yData)
    }

    // Looks a view up once and keeps it by id
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that returned null is stored as null and tried again on the next call. Because
        // the cast is unchecked, asking for the wrong T fails where the result is used.
        var found = viewCache!![id]
        if (found == null) {
            found = findViewById(id)
            viewCache!![id] = found
        }
        return found as T
    }
}
