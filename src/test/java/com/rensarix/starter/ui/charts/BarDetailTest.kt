/*
 * Checks the tag bar chart for one month. Records saved through Book are split into one bar per
 * tag for the selected tab. A tag with secondary tags opens a second chart of them, and a row's
 * swipe menu opens that tag's records for the month. Lists are read through rowTexts, which binds
 * every row afresh, while clicks go to the children the list itself has laid out.
 */
package com.rensarix.starter.ui.charts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.charts.detail.BarDetailActivity
import com.rensarix.starter.ui.charts.detail.SecBarDetailActivity
import com.rensarix.starter.ui.home.CommonRecordListActivity
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bar chart by tag, opened from the chart screen's bar tile for March 2023 (month mode). */
@RunWith(RobolectricTestRunner::class)
class BarDetailTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.start()
    }

    @Test
    fun barsSplitThePeriodByTagPerTabAndOpenATagsSecondaryBreakdownAndRecords() {
        val book = Book(app)
        val food = book.tag(false)
        val transport = book.tag(false, 1)
        val breakfast = book.secTag(food, "早餐")
        // Worked numbers for March: food has 100 + 20 = 120 of expense, transport has 50, and the
        // income tag has 1000. The April transport record of 9 must stay out of every total and
        // list.
        book.save("100", food, 2023, 3, 5)
        book.save("20", food, 2023, 3, 6, secTag = breakfast)
        book.save("50", transport, 2023, 3, 7)
        book.save("1000", book.tag(true), 2023, 3, 8)
        book.save("9", transport, 2023, 4, 2)

        val screen = Robolectric.buildActivity(BarDetailActivity::class.java, Intent(app, BarDetailActivity::class.java)
            .putExtra("year", "2023").putExtra("month", "3").putExtra("isYear", "0")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.statistic_tag_list)
        // Food comes first here, so child 0 of the list is food and child 1 is transport in the
        // clicks below.
        assertEquals(listOf(food.name, transport.name), list.rowTexts(R.id.bar_title))
        assertEquals(listOf("￥-120.0", "￥-50.0"), list.rowTexts(R.id.bar_number))
        // Child 2 of the tab layout leaves only the 1000 income record, so it is the income tab.
        // Child 1 brings back the two expense bars.
        screen.findViewById<MiniTabLayout>(R.id.bar_tab).getChildAt(2).performClick()
        StandIn.until { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("￥+1000.0"), list.rowTexts(R.id.bar_number))
        screen.findViewById<MiniTabLayout>(R.id.bar_tab).getChildAt(1).performClick()
        // The wait covers the layout as well as the item count because getChildAt only returns
        // views the list has laid out. Without it, the clicks below could hit missing or stale
        // rows.
        StandIn.until { list.adapter!!.itemCount == 2 && !list.isLayoutRequested }

        // A tag without secondary tags has no breakdown; one with them opens it.
        list.getChildAt(1).performClick()
        // nextStartedActivity takes the intent off Robolectric's queue, so the next read sees only
        // what the following click starts.
        assertNull(shadowOf(app).nextStartedActivity)
        list.getChildAt(0).performClick()
        val breakdown = shadowOf(app).nextStartedActivity
        assertEquals(SecBarDetailActivity::class.java.name, breakdown.component!!.className)
        val secondary = Robolectric.buildActivity(SecBarDetailActivity::class.java, breakdown).setup().get()
        assertEquals(food.name, secondary.findViewById<TextView>(R.id.sec_bar_detail_title).text.toString())
        val bars = secondary.findViewById<RecyclerView>(R.id.sec_bar_detail_list)
        // The 100 saved without a secondary tag is listed under the primary tag's own name, beside
        // the 20 under 早餐.
        assertEquals(listOf(food.name, "早餐"), bars.rowTexts(R.id.bar_title))
        assertEquals(listOf("￥-100.0", "￥-20.0"), bars.rowTexts(R.id.bar_number))

        // The row's swipe menu item opens the tag's records.
        list.getChildAt(1).allViews().first { it is TextView && it.text == "详情" }.let { (it.parent as View).performClick() }
        val records = shadowOf(app).nextStartedActivity
        assertEquals(CommonRecordListActivity::class.java.name, records.component!!.className)
        val listed = Robolectric.buildActivity(CommonRecordListActivity::class.java, records).setup().get()
        assertEquals(transport.name, listed.findViewById<TextView>(R.id.common_list_title).text.toString())
        val amounts = listed.findViewById<RecyclerView>(R.id.recycleView).rows()
            .mapNotNull { it.findViewById<TextView>(R.id.tv_amount)?.text?.toString() }
        // Only the March transport record of 50 is listed, not the April one of 9. This list shows
        // two decimals where the bars show one.
        assertEquals(listOf("￥-50.00"), amounts)
    }
}
