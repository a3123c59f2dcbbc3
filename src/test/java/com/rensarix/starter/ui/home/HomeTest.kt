/*
 * Robolectric tests of the home screen's account tabs and their record lists. Each test logs in
 * through StandIn and seeds accounts and records with Records. It then opens MainActivity through
 * Opened, which closes every screen it opened once the test ends. homePage selects a tab and
 * returns its HomeFragment once the first load shows. The tests check the adapter's record and
 * day-group counts, paging, pull-to-refresh, the empty state, the detail screen, and which page a
 * tab shows after an account is deleted.
 */
package com.rensarix.starter.ui.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensarix.base_source.net.request.RequestCategoryDelete
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.detail.DetailActivity
import com.rensarix.starter.widgets.views.StateLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val screens = Opened()

    @Before
    fun start() {
        StandIn.start()
    }

    @After
    fun close() = screens.closeAll()

    /**
     * A vertical swipe of dy pixels: a down event at y 200, then five moves of dy/5 each, 10 ms
     * apart, then an up event at 200 + dy at 60 ms. With dy 600 the moves reach y 320, 440, 560,
     * 680 and 800.
     */
    private fun drag(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100f, 200f + dy * i / 5, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100f, 200f + dy, 0))
    }

    @Test
    fun recordsByAccountTabGroupedByDayPagedWithRefreshAndLoadMore() {
        StandIn.login(RuntimeEnvironment.getApplication())
        val cash = Records.account("备用金")
        Records.account("旅行卡")
        // Saves twelve records, oldest first. i 11 to 9 are three days back, 8 to 6 two days, 5 to
        // 3 one day and 2 to 0 today. Amounts run from "12" down to "1".
        for (i in 11 downTo 0) Records.save(cash, "${i + 1}", "午饭$i", daysAgo = i / 3)

        val activity = screens.open(MainActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.home_tab_layout)
        StandIn.until { tabs.tabCount == 3 }
        assertEquals(listOf("全部", "备用金", "旅行卡"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })

        val home = activity.homePage(1)
        // The first page holds the ten newest records, i 0 to 9.
        assertEquals(10, home.adapter.recordCount)
        assertEquals(4, home.adapter.groupCount) // 3 + 3 + 3 + 1 by day

        val list = home.view!!.findViewById<RecyclerView>(R.id.recycleView)
        list.scrollBy(0, 10000)
        StandIn.until { home.adapter.recordCount == 12 }
        assertEquals(4, home.adapter.groupCount) // the next page's first day joins the last group

        list.scrollBy(0, -10000)
        // Pulling down at the top reloads only the first page, so the two records paged in are
        // dropped.
        drag(home.view!!.findViewById(R.id.layout_fresh), 600f)
        StandIn.until { home.adapter.recordCount == 10 }

        val empty = activity.homePage(2)
        // Tab 2 is 旅行卡, which has no records.
        StandIn.until { empty.view?.findViewById<StateLayout>(R.id.list_state_layout)?.stateMessage?.text == "空空如也" }

        // The assertion expects adapter position 1 to hold 午饭0, the record saved last today.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("午饭0", Gson().fromJson(started.getStringExtra("detail"), ResponseRecords::class.java).description)
    }

    @Test
    fun aTabAfterADeletedAccountShowsItsOwnAccount() {
        StandIn.login(RuntimeEnvironment.getApplication())
        Records.account("甲卡")
        val gone = Records.account("乙卡")
        val next = Records.account("丙卡")
        val activity = screens.open(MainActivity::class.java)
        activity.homePage(2)
        activity.homePage(3)
        activity.homePage(0)

        // The tabs were 全部 plus three accounts. Deleting 乙卡 leaves three tabs, so tab 2 must now
        // show 丙卡's page and not a page kept for 乙卡.
        StandIn.await(Depository.instance(activity).deleteCategory(RequestCategoryDelete(gone.id)))
        val tabs = activity.findViewById<TabLayout>(R.id.home_tab_layout)
        StandIn.until { tabs.tabCount == 3 }
        tabs.getTabAt(2)!!.select()
        StandIn.idle()
        // Exactly one resumed HomeFragment is expected: the one whose categoryid argument is 丙卡's
        // id.
        val shown = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().filter { it.isResumed }
        assertEquals(listOf(next.id), shown.map { it.requireArguments().getInt("categoryid") })
    }
}
