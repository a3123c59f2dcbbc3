/*
 * Drives the chart tab of the home screen. open() starts MainActivity, taps the third navigation
 * item and returns the view of the single ChartFragment; the tests then read its totals, line and
 * calendar charts, tiles and period picker. Chart settings live in the default MMKV store, so
 * every test writes them with settings() before opening. A chart type, series or total visibility
 * changed on screen is read back by the next open(). Dates come from the current day plus fixed
 * dates in 2023 used to check the picked period.
 */
package com.rensarix.starter.ui.charts

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.charts.detail.AssetsActivity
import com.rensarix.starter.ui.charts.detail.BarDetailActivity
import com.rensarix.starter.ui.charts.detail.BudgetDetailActivity
import com.rensarix.starter.ui.charts.detail.CalendarDetailActivity
import com.rensarix.starter.ui.charts.detail.MapDetailActivity
import com.rensarix.starter.ui.charts.detail.MemberDetailActivity
import com.rensarix.starter.ui.charts.detail.PieDetailActivity
import com.rensarix.starter.ui.charts.detail.RingDetailActivity
import com.rensarix.starter.ui.detail.DetailActivity
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The chart screen, opened by MainActivity's right bottom button. */
@RunWith(RobolectricTestRunner::class)
class ChartFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so these fields hold the date when that test
     * starts. month is 1-12, as Book.save expects.
     */
    private val now = Calendar.getInstance()
    private val year = now[Calendar.YEAR]
    private val month = now[Calendar.MONTH] + 1
    private val day = now[Calendar.DAY_OF_MONTH]

    @Before
    fun start() {
        StandIn.start()
    }

    /** The chart settings as a user left them (the store is shared by all tests). */
    private fun settings(lineChart: Boolean = true, income: Boolean = false, showTotal: Boolean = false) {
        // As the tests use them, lineChart false shows the calendar chart, income selects the
        // income series instead of expense, and showTotal shows the total amount in place of ****.
        MMKV.defaultMMKV().encode("Book_LineChart", lineChart)
        MMKV.defaultMMKV().encode("Book_AssetChart", income)
        MMKV.defaultMMKV().encode("eyeopen", showTotal)
    }

    /** The logged-in user's home screen, then its right bottom button. */
    private fun open(): View {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.navigationItem3).performClick()
        StandIn.idle()
        // single() throws unless exactly one ChartFragment is attached at this point.
        return home.supportFragmentManager.fragments.filterIsInstance<ChartFragment>().single().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Child 0 of the tab layout is skipped, so tab(0) clicks child 1 (month) and tab(1) clicks
     * child 2 (year).
     */
    private fun View.tab(index: Int) = findViewById<MiniTabLayout>(R.id.note_mini_tab).getChildAt(index + 1).performClick()

    private fun View.started(id: Int): Intent {
        findViewById<View>(id).performClick()
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what this click started, or null if nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** Picks a year (and month) on the period picker and confirms. */
    private fun pick(screen: View, pickYear: Int, pickMonth: Int? = null) {
        screen.findViewById<View>(R.id.chart_layout_date).performClick()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val wheels = root.allViews().filterIsInstance<WheelView>()
        // The year wheel is indexed from 2010, so 2023 is item 13. The month wheel is 0-based, so
        // March is item 2.
        wheels[0].currentItem = pickYear - 2010
        pickMonth?.let { wheels[1].currentItem = it - 1 }
        // The dialog is confirmed through the first TextView reading 确定 in tree order.
        root.allViews().first { it is TextView && it.text == "确定" }.performClick()
    }

    @Test
    fun monthAndYearTotalsFollowTheTabsAndThePickedPeriod() {
        settings()
        val book = Book(app)
        book.save("100", book.tag(false), year, month, 1)
        // In the current month the expense is 100 + 30 = 130. The 500 income is not counted, since
        // settings() selects the expense series.
        book.save("30", book.tag(false, 1), year, month, day)
        book.save("500", book.tag(true), year, month, day)
        book.save("70", book.tag(false), 2023, 3, 5)
        book.save("40", book.tag(false), 2023, 7, 1)

        val screen = open()
        StandIn.until { screen.text(R.id.chart_month_number) == "-¥130.0" }
        assertEquals("${month}月 $year", screen.text(R.id.chart_date))

        // Month mode labels only the days 1, 5, 10, ... 30 (March has 31).
        val line = screen.findViewById<View>(R.id.chart_lineChart)
        pick(screen, 2023, 3)
        // March 2023 holds only the 70 record.
        StandIn.until { screen.text(R.id.chart_month_number) == "-¥70.0" }
        assertEquals("3月 2023", screen.text(R.id.chart_date))
        assertEquals(listOf("1", "5", "10", "15", "20", "25", "30"), line.drawnTexts().take(7))

        screen.tab(1)
        // Year mode over 2023 adds July's 40 to March's 70, giving 110.
        StandIn.until { screen.text(R.id.chart_month_number) == "-¥110.0" }
        assertEquals("2023", screen.text(R.id.chart_date))
        assertEquals("年", screen.text(R.id.chart_month_title))
        // In year mode the axis draws one label per month, 1 to 12, as its first texts.
        assertEquals((1..12).map { "$it" }, line.drawnTexts().take(12))

        // The tiles open their screens for the period shown; the total opens the assets.
        val tiles = mapOf(R.id.chart_budget to BudgetDetailActivity::class.java, R.id.layout_0 to RingDetailActivity::class.java,
            R.id.layout_1 to PieDetailActivity::class.java, R.id.layout_2 to BarDetailActivity::class.java,
            R.id.layout_3 to MapDetailActivity::class.java, R.id.layout_member to MemberDetailActivity::class.java)
        for ((tile, target) in tiles) {
            val intent = screen.started(tile)
            assertEquals(target.name, intent.component!!.className)
            // Every tile carries the picked year and isYear "1", because year mode is showing.
            assertEquals(listOf("2023", "1"), listOf(intent.getStringExtra("year"), intent.getStringExtra("isYear")))
        }
        assertEquals(AssetsActivity::class.java.name, screen.started(R.id.chart_amount).component!!.className)
    }

    @Test
    fun chartTypeSeriesAndTotalAreKeptInTheSettings() {
        settings()
        val book = Book(app)
        val cash = book.account("现金", "500")
        // The opening 500 minus this 30 expense is the 470 shown as the total.
        book.save("30", book.tag(false), year, month, day, account = cash)
        book.save("1000", book.tag(true), year, month, day)

        var screen = open()
        StandIn.until { screen.text(R.id.chart_month_number) == "-¥30.0" }
        assertEquals("****", screen.text(R.id.chart_amount))
        screen.findViewById<View>(R.id.chart_eye).performClick()
        assertEquals("470", screen.text(R.id.chart_amount))

        screen.findViewById<View>(R.id.asset_switch).performClick()
        // Switching the series shows the 1000 income as +¥1000.0.
        StandIn.until { screen.text(R.id.chart_month_number) == "+¥1000.0" }
        screen.findViewById<View>(R.id.chart_switch).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.calendar_chart_layout).visibility)

        // Reopening reads back the settings changed above: the income series, the calendar chart
        // and a visible total.
        screen = open()
        StandIn.until { screen.text(R.id.chart_month_number) == "+¥1000.0" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.calendar_chart_layout).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.line_chart_layout).visibility)
        StandIn.until { screen.text(R.id.chart_amount) == "470" }
        screen.findViewById<View>(R.id.chart_eye).performClick()
        assertEquals("****", screen.text(R.id.chart_amount))
        // The default of true makes this fail unless the click stored false.
        assertFalse(MMKV.defaultMMKV().decodeBool("eyeopen", true))
    }

    @Test
    fun budgetAndMemberTilesShowThePeriodsData() {
        settings()
        val book = Book(app)
        val food = book.tag(false)
        book.budget(1000, food, 400)
        val mum = book.member("妈妈")
        val dad = book.member("爸爸")
        book.save("200", food, year, month, day, members = listOf(mum))
        book.save("50", food, year, month, day, members = listOf(mum, dad))

        val screen = open()
        val progress = screen.findViewById<ProgressBar>(R.id.progress_bar_medium)
        // Expense of 200 + 50 = 250 against the 1000 budget sets the progress to 25.
        StandIn.until { progress.progress == 25 }
        val members = screen.findViewById<RecyclerView>(R.id.member_chart_list).rows()
        // The record with mum alone shows one avatar, and the one with both members shows two, in
        // the list's row order.
        assertEquals(listOf(1, 2), members.map { it.findViewById<ViewGroup>(R.id.member_avatar).childCount })
    }

    @Test
    fun aDayOnTheCalendarOpensThatDaysRecordsInMonthModeOnly() {
        settings(lineChart = false)
        val book = Book(app)
        book.save("12", book.tag(false), year, month, day)
        book.save("8", book.tag(false, 1), year, month, day)

        val screen = open()
        val days = screen.findViewById<RecyclerView>(R.id.calender_chart_days)
        // A local function, so each call binds the rows again from the adapter as it is after a
        // tab switch.
        fun today() = days.rows().first { it.findViewById<TextView>(R.id.day_number)?.text.toString() == "$day" }

        screen.tab(1)
        today().performClick()
        // In year mode, tapping a day starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        screen.tab(0)
        today().performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CalendarDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("$day", intent.getStringExtra("day"))
        val detail = Robolectric.buildActivity(CalendarDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.calendar_detail_list)
        // The first character of each amount is dropped before comparing, and the set ignores the
        // order of the rows.
        assertEquals(setOf("-12.00", "-8.00"), list.rowTexts(R.id.record_money).map { it.substring(1) }.toSet())
        assertTrue(detail.findViewById<TextView>(R.id.calendar_detail_title).text.endsWith("-$day"))
        // The row is a freshly bound view from rows(), and its click still starts DetailActivity.
        list.rows()[0].performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
