/*
 * Shows member statistics for the period in the intent as a list and a MemberChartView, with a
 * MiniTabLayout switching between month and year data. onCreate parses the intent into statiDate
 * and wires up the list and the tab listener before the first load, because loadMembers reads all
 * of them. Each tab's results are cached after its first successful load, so switching back
 * redraws from memory without a new request. updateItems works out each member's percent share,
 * stores the list for its tab and hands it to both the adapter and the chart.
 */
package com.rensarix.starter.ui.charts.detail

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.request.StatisticDate
import com.rensarix.base_source.net.response.entity.MemberItem
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.charts.member.MemberChartView
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import unnamed.MemberAdapter2 as MemberAdapter
import unnamed.MemberViewModel
import unnamed.NumberFormats

class MemberDetailActivity : BaseActivity(), MiniTabLayout.TabSelectedListener {

    private val viewModel: MemberViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(MemberViewModel::class.java)
    }
    private lateinit var adapter: MemberAdapter

    /**
     * Per-tab cache: null until that tab's first successful load and never cleared afterwards.
     */
    private var yearItems: ArrayList<MemberItem>? = null

    private var monthItems: ArrayList<MemberItem>? = null

    /**
     * Set once in readIntentDate; it must exist before loadMembers builds a request.
     */
    private lateinit var statiDate: StatisticDate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail)

        readIntentDate()
        setupCloseButton()
        setupList()
        setupTabs()
        loadMembers()
    }

    override fun onTabSelected(tabIndex: Int) {
        loadMembers()
    }

    private fun loadMembers() {
        // Reuse the items already loaded for the selected tab
        if (isYearMode() && yearItems != null) {
            updateItems(yearItems!!, isYearMode())
            return
        }
        if (!isYearMode() && monthItems != null) {
            updateItems(monthItems!!, isYearMode())
            return
        }

        // Captures the mode at request time so the callback can tell whether the tab changed while
        // the request was pending.
        val year = isYearMode()
        viewModel.queryMemberChart2(
            RequestChart(
                statiDate.year.toString(),
                statiDate.month.toString(),
                statiDate.isYear,
                year
            )
        )
            .observe(this, Observer { result ->
                result.setSuccess { members ->
                    if (members != null && year == isYearMode()) {
                        updateItems(members, year)
                    }
                }
                result.setError { error ->
                    val msg = error.msg
                    // An error without a message falls back to the generic network error string.
                    if (msg.isNullOrEmpty()) {
                        showAlert(R.string.network_error, AlertStyle.ERROR)
                    } else {
                        showAlert(msg, AlertStyle.ERROR)
                    }
                }
            })
    }

    private fun readIntentDate() {
        val intent = intent
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        val isYear = intent.getStringExtra("isYear") == "1"
        // Missing extras default to "2020" and "01"; StatisticDate receives them in the order
        // isYear, month, year.
        statiDate = StatisticDate(isYear, month.toInt(), year.toInt())
    }

    private fun setupCloseButton() {
        findViewById<AppCompatImageView>(R.id.member_close).setOnClickListener {
            finish()
        }
    }

    private fun setupList() {
        findViewById<RecyclerView>(R.id.member_list).layoutManager = LinearLayoutManager(this)
        adapter = MemberAdapter(this, NoOpItemHandler)
        findViewById<RecyclerView>(R.id.member_list).adapter = adapter
    }

    private fun setupTabs() {
        findViewById<MiniTabLayout>(R.id.member_tab).selectedListener = this
    }

    /**
     * Tab index 1 is the year view, and every other index counts as month.
     */
    private fun isYearMode() = findViewById<MiniTabLayout>(R.id.member_tab).currentIndex == 1

    private fun updateItems(items: ArrayList<MemberItem>, year: Boolean) {
        // Percent is each value's share of the sum. For example, values 30 and 90 give a total of
        // 120, so 25 and 75 are passed to NumberFormats.format with 2 and then suffixed with "%".
        var total = 0.0
        items.forEach {
            total += it.value
        }
        val length = items.size
        for (i in 0 until length) {
            // When the total is zero or negative, no division happens and every item gets "0.0%".
            if (total > 0) {
                // Items are changed in place, so the caller's list carries the percent strings
                // too.
                items[i].apply {
                    percent =
                        "${NumberFormats.format(value * 100 / total, 2)}%"
                }
            } else {
                items[i].percent = "0.0%"
            }
        }
        if (year) {
            // The cache gets a fresh ArrayList holding the same item objects, so the list
            // structure is separate but the items are shared.
            yearItems = ArrayList()
            yearItems!!.clear()
            yearItems!!.addAll(items)
        } else {
            monthItems = ArrayList()
            monthItems!!.clear()
            monthItems!!.addAll(items)
        }
        adapter.setItems(items)

        findViewById<MemberChartView>(R.id.member_chart).setItems(items)
    }

    /**
     * Item handler for the adapter that does nothing with a tapped item.
     */
    private object NoOpItemHandler : (MemberItem) -> Unit {
        override fun invoke(it: MemberItem) {

        }
    }
}
