/*
 * Shows a bar chart and a tag list for one statistics period, given by the intent extras year,
 * month and isYear. loadDetail turns these into serviceData, then starts the chart fetch and a
 * separate secondary-tag query for the adapter. Chart results are cached separately for the month
 * tab (index 0) and the year tab (index 1); switching tabs shows the cache or fetches again.
 * Tapping a list row opens SecBarDetailActivity with query extras. The single swipe-menu action
 * opens CommonRecordListActivity with serviceData as JSON. initTagList must run before loadDetail
 * because the callbacks use the adapter.
 */
package com.rensarix.starter.ui.charts.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.StatisticDate
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ListService
import com.rensarix.base_source.net.response.entity.ResponseBarChart
import com.rensarix.base_source.net.response.entity.ServiceData
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.home.CommonRecordListActivity
import com.rensarix.starter.widgets.views.charts.bar.BarChartView
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import unnamed.BarChartAdapter
import unnamed.BarItem
import unnamed.ChartViewModel
import unnamed.LogUtil
import unnamed.StatusLevel
import unnamed.TagViewModel
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

/**
 * Acts as its own swipe menu builder, tab listener and menu-click handler. It refuses item moves
 * and does nothing on dismiss.
 */
class BarDetailActivity : BaseActivity(), SwipeMenuCreator, OnItemMoveListener,
    MiniTabLayout.TabSelectedListener, OnItemMenuClickListener {
    private lateinit var adapter: BarChartAdapter
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }
    /**
     * Set in loadDetail. loadBarCharts and openRecordList read it, and openRecordList overwrites
     * its title and type on each use.
     */
    private lateinit var serviceData: ServiceData
    private val secTagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TagViewModel::class.java)
    }

    /**
     * An empty list means nothing is cached yet. An empty server result is stored as empty too, so
     * that tab fetches again the next time it is selected.
     */
    private var yearCharts = ArrayList<ResponseBarChart>()

    private var monthCharts = ArrayList<ResponseBarChart>()

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bar_detail)
        // Creates the adapter that loadDetail's callbacks fill with charts and tags.
        initTagList()
        loadDetail()
        view<AppCompatImageView>(R.id.bar_close).setOnClickListener { this.finish() }
        // The tab listener is set after loadDetail, so the first fetch comes from loadDetail and
        // not from a tab event.
        view<MiniTabLayout>(R.id.bar_tab).let {
            it.selectedListener = this
        }
    }

    private fun loadBarCharts() {
        val date = serviceData.date
        if (null != date) {
            // Captures the selected tab at request time so that the storeAndShow call below files
            // the result under that tab.
            val yearTab = isYearTab()
            viewModel
                .fetchBarCharts(
                    date.year.toString(),
                    date.month.toString(),
                    date.isYear,
                    yearTab
                ).observe(this) {
                    // The tab flag is sent when the request starts, and the result is filed
                    // under that same tab.
                    it.success = { arr ->
                        arr?.let { result ->
                            storeAndShow(result, yearTab)
                        } }
                }
        } else {
            LogUtil.logMessage("请求失败", StatusLevel.ERROR)
        }
    }

    private fun putQueryParams(map: HashMap<String, String>, tag: ResponseBarChart) {
        // Reads the extras again, with the same defaults as loadDetail. Every value is a string
        // because each is later passed through putExtra.
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        val isYear = intent.getStringExtra("isYear")
        // The tapped bar is sent as JSON under the key chart.
        map["chart"] = toJson(tag)
        map["year"] = year
        map["month"] = month
        map["isYear"] = isYear.toString()
    }

    /** Files the result under the tab it was asked for, and shows it only while that tab is selected. */
    private fun storeAndShow(result: ArrayList<ResponseBarChart>, yearTab: Boolean) {
        if (yearTab) {
            yearCharts = result
        } else {
            monthCharts = result
        }
        // If the user changed tabs while the request was running, the result is cached but not
        // drawn.
        if (yearTab == isYearTab()) showBarChart(result)
    }

    private fun showBarChart(result: ArrayList<ResponseBarChart>) {
        // Each bar keeps the response order and uses the sum as its value and the name as its
        // label.
        view<BarChartView>(R.id.detail_bar_chart).setData(
            result.map {
                BarItem(it.sum, it.name)
            }
        )
        adapter.updateCharts(result)
    }

    private fun loadDetail() {
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        // Only the exact string "1" means yearly. For example, year "2021" with month "03" shows
        // "2021 - 03" when it is not yearly.
        val isYear = intent.getStringExtra("isYear") == "1"
        if (isYear) {
            view<AppCompatTextView>(R.id.detail_time).text = year
        } else {
            view<AppCompatTextView>(R.id.detail_time).text = "$year - $month"
        }
        // The month and year strings are parsed with toInt, so "01" becomes 1 and a non-numeric
        // extra throws.
        serviceData = ServiceData(
            ListService.TAG,
            "",
            null,
            StatisticDate(
                isYear,
                month.toInt(),
                year.toInt()
            )
        )
        loadBarCharts()
        // Tags arrive separately from the charts and are given to the adapter whenever the query
        // succeeds.
        secTagViewModel.queryAllSecondaryTags().observe(this) {
            it.success = { result ->
                result?.let { tags -> adapter.tags = tags }
            }
            it.error = { err ->
                LogUtil.logMessage(toJson(err), StatusLevel.ERROR)
            }
        }
    }

    private fun initTagList() {
        view<SwipeRecyclerView>(R.id.statistic_tag_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.setSwipeMenuCreator(this)
            it.setOnItemMenuClickListener(this@BarDetailActivity)
            adapter = BarChartAdapter {item ->
                openSecondaryDetail(item)
            }
            it.adapter = adapter
        }
    }

    /**
     * Tab index 1 is the yearly view; every other index is treated as monthly.
     */
    private fun isYearTab() = view<MiniTabLayout>(R.id.bar_tab).currentIndex == 1

    private fun openRecordList(bar: ResponseBarChart) {
        val ctx = this
        val intent = Intent(ctx, CommonRecordListActivity::class.java)
        // Changes the shared serviceData before serialising it, so the record list gets the tapped
        // bar's name and type.
        serviceData.title = bar.name
        serviceData.type = bar.type
        intent.putExtra("tagItem", toJson(serviceData))
        startActivity(intent)
    }

    override fun onTabSelected(index: Int) {
        when (index) {
            0 -> {
                // With nothing cached, either tab fetches on selection.
                if (monthCharts.isEmpty()) {
                    loadBarCharts()
                } else {
                    showBarChart(monthCharts)
                }
            }
            else -> {
                if (yearCharts.isEmpty()) {
                    loadBarCharts()
                } else {
                    showBarChart(yearCharts)
                }
            }
        }
    }

    /**
     * Adds one item to the right-hand swipe menu only; the left menu stays empty.
     */
    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        val openItem = SwipeMenuItem(this)
        openItem.setText("详情")
        openItem.setBackgroundColor(this.resources.getColor(R.color.text_on_color))
        openItem.setTextColor(this.resources.getColor(R.color.pie_color_8))
        openItem.setHeight(-1)
        openItem.setWidth(198)
        rightMenu?.addMenuItem(openItem)
    }

    /**
     * menuBridge.position is the index of the menu item, and only item 0 is handled.
     * adapterPosition indexes adapter.charts to find the row.
     */
    override fun onItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
        menuBridge?.closeMenu()
        val menuPosition = menuBridge!!.position
        val item = adapter.charts[adapterPosition]
        when (menuPosition) {
            0 -> {
                openRecordList(item)
            }
        }
    }

    override fun onItemMove(viewHolderSrc: RecyclerView.ViewHolder?, viewHolderAim: RecyclerView.ViewHolder?): Boolean = false

    override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder?) = Unit

    /**
     * Builds the query map and copies each entry into the intent as a string extra.
     */
    private fun openSecondaryDetail(barChart: ResponseBarChart) {
        val params = HashMap<String, String>().apply {
            putQueryParams(this, barChart)
        }
        val intent = Intent(this, SecBarDetailActivity::class.java)
        params.forEach {
            intent.putExtra(it.key, it.value)
        }
        startActivity(intent)
    }

    // Looks a view up once and keeps it by id
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Works the same way as the lookup cache in the assets screen: null results are looked up
        // again, and the unchecked cast fails at the point of use.
        var found = viewCache!![id]
        if (found == null) {
            found = findViewById(id)
            viewCache!![id] = found
        }
        return found as T
    }
}
