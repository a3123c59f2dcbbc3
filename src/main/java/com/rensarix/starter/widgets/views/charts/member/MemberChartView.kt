/*
 * Shows a horizontal list of MemberItem entries inside a ConstraintLayout built from
 * include_member_chart. Construction inflates the layout first, then attaches a MemberAdapter2 and
 * a horizontal LinearLayoutManager to member_chart_list, so the adapter exists before any public
 * call. loadSampleData and refresh both turn off clicks on the list and switch the adapter to its
 * small size before passing items on; loadSampleData passes two fixed entries.
 */
package com.rensarix.starter.widgets.views.charts.member

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.net.response.entity.MemberItem
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.NoTouchRecyclerView.NoTouchRecyclerView
import unnamed.MemberAdapter2

class MemberChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in setupList, which init runs, so it is set before any caller can reach
     * setItems.
     */
    lateinit var adapter: MemberAdapter2

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.include_member_chart, this, true)
        // Must follow the inflate, because setupList looks up member_chart_list inside the
        // inflated layout.
        setupList()
    }

    fun setItems(items: ArrayList<MemberItem>) {
        val _items = items
        adapter.setItems(_items)
    }

    fun setupList() {
        // The trailing lambda has an empty body, so nothing happens when the adapter invokes it.
        adapter = MemberAdapter2(context) {
        }
        findViewById<NoTouchRecyclerView>(R.id.member_chart_list).adapter = adapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<NoTouchRecyclerView>(R.id.member_chart_list).layoutManager = layoutManager
        findViewById<NoTouchRecyclerView>(R.id.member_chart_list).isFocusableInTouchMode = false
        findViewById<NoTouchRecyclerView>(R.id.member_chart_list).requestFocus()
    }

    fun loadSampleData() {
        val items = arrayListOf(
            MemberItem(345.0, "", arrayListOf(MemberEntity(2, "name", 0, "https://images.example/member/6-53.png", false))),
            MemberItem(2.0, "", arrayListOf(MemberEntity(2, "name", 0, "https://images.example/member/6-52.png", false))),
        )
        findViewById<NoTouchRecyclerView>(R.id.member_chart_list).disableClick = true
        adapter.setSize(MemberAdapter2.SizeMode.Small)
        this.setItems(items)
    }

    /**
     * The chart screen's member tile: the loaded items in the small, click-free form loadSampleData shows.
     */
    fun refresh(items: ArrayList<MemberItem> = arrayListOf()) {
        // With the default argument, the tile gets an empty list.
        findViewById<NoTouchRecyclerView>(R.id.member_chart_list).disableClick = true
        adapter.setSize(MemberAdapter2.SizeMode.Small)
        setItems(items)
    }
}
