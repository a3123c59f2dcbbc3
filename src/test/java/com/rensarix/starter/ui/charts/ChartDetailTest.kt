/*
 * Checks the detail screens reached from the chart screen's tiles. Each test saves records through
 * Book, then opens one activity with the string extras year, month and isYear, by default month
 * mode for March 2023. It waits for the views that fill in later and compares their texts with
 * totals worked out from the saved records. Records outside the period are saved as well, so each
 * check also proves they are left out.
 */
package com.rensarix.starter.ui.charts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.rensarix.base_source.net.request.Location
import com.rensarix.starter.ui.charts.detail.AssetsActivity
import com.rensarix.starter.ui.charts.detail.BudgetDetailActivity
import com.rensarix.starter.ui.charts.detail.MapDetailActivity
import com.rensarix.starter.ui.charts.detail.MemberDetailActivity
import com.rensarix.starter.ui.charts.detail.PieDetailActivity
import com.rensarix.starter.ui.charts.detail.RingDetailActivity
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chart screen's detail screens, opened as its tiles open them (year, month and isYear extras). */
@RunWith(RobolectricTestRunner::class)
class ChartDetailTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.start()
    }

    /**
     * All three extras are strings, and isYear "1" selects year mode.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, year: String = "2023", month: String = "3", isYear: String = "0"): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("year", year).putExtra("month", month)
            .putExtra("isYear", isYear)).setup().get()

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun budgetShowsThePeriodsSpendingAgainstTheBudgetAndEachTagsShare() {
        val book = Book(app)
        val food = book.tag(false, 0)
        // Sets a total budget of 1000, with 400 of it for the first expense tag.
        book.budget(1000, food, 400)
        book.save("100", food, 2023, 3, 5)
        book.save("150", book.tag(false, 1), 2023, 3, 20)
        // Only March counts: 100 + 150 = 250 of 1000 overall, and food's 100 of its 400. The April
        // 70 is excluded, and only the tag given a budget gets a row.
        book.save("70", food, 2023, 4, 1)

        val screen = open(BudgetDetailActivity::class.java)
        StandIn.until { screen.findViewById<TextView>(R.id.budget_number).text.isNotEmpty() }
        assertEquals("250 / 1000", screen.findViewById<TextView>(R.id.budget_number).text.toString())
        assertEquals(listOf("100 / 400"), screen.findViewById<RecyclerView>(R.id.list).rowTexts(R.id.number))
    }

    @Test
    fun budgetNotSetShowsTheAppsEmptyState() {
        // Only logs in. With no budget saved, the screen shows the budget_setting string as its
        // empty state.
        Book(app)
        val screen = open(BudgetDetailActivity::class.java)
        StandIn.until { screen.text(R.id.state_message).isNotEmpty() }
        assertEquals(screen.getString(R.string.budget_setting), screen.text(R.id.state_message))
    }

    @Test
    fun ringTotalsTheYearsIncomeAndExpenseWithAMonthRowEach() {
        val book = Book(app)
        book.save("1000", book.tag(true), 2023, 1, 10)
        book.save("100", book.tag(false), 2023, 3, 5)
        book.save("150", book.tag(false, 1), 2023, 3, 20)
        book.save("50", book.tag(false), 2023, 12, 1)
        book.save("999", book.tag(false), 2022, 12, 31)

        // In year mode the month extra of 7 doesn't narrow the totals. Expense for all of 2023 is
        // 100 + 150 + 50 = 300 and income is 1000, while the 999 on the last day of 2022 is left
        // out.
        val screen = open(RingDetailActivity::class.java, month = "7", isYear = "1")
        StandIn.until { screen.text(R.id.detail_ring_all_expense).isNotEmpty() }
        assertEquals("总支出:300.0", screen.text(R.id.detail_ring_all_expense))
        assertEquals("总收入:1000.0", screen.text(R.id.detail_ring_all_input))
        // The ring draws one text, expense over income: 300 / 1000 = 30.0%.
        assertEquals(listOf("30.0%"), screen.findViewById<View>(R.id.detail_ring_chart).drawnTexts())
        val rows = screen.findViewById<RecyclerView>(R.id.list).rowTexts(R.id.row_value)
        // There is one row per month starting with January. Index 2 is March with its 250 of
        // expense, and index 0 is January with the 1000 income.
        assertEquals("支出 250  收入 0", rows[2])
        assertEquals("支出 0  收入 1000", rows[0])
    }

    @Test
    fun pieSharesTheMonthsSpendingByAccountWithOtherForNone() {
        val book = Book(app)
        // Gives the account an opening amount of 500; its id is then passed to the records.
        val cash = book.account("现金", "500")
        book.save("100", book.tag(false), 2023, 3, 5, account = cash)
        book.save("30", book.tag(false, 1), 2023, 3, 6)
        book.save("40", book.tag(false), 2023, 3, 7, account = cash)

        val screen = open(PieDetailActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("现金", "其他"), list.rowTexts(R.id.row_title))
        // Cash gets 100 + 40 = 140, and the 30 saved with no account is grouped under 其他.
        assertEquals(listOf("140", "30"), list.rowTexts(R.id.row_value))
    }

    @Test
    fun mapMarksEachPlacedRecordAndATappedMarkerNamesItsPlace() {
        val book = Book(app)
        fun place(name: String, lat: String, lng: String) = Location().apply { this.name = name; latitude = lat; longitude = lng }
        book.save("20", book.tag(false), 2023, 3, 5, place = place("公司", "31.2", "121.5"))
        book.save("8", book.tag(false), 2023, 3, 6, place = place("家", "31.3", "121.4"))
        // A record without a place gets no marker and no list row, hence two of each.
        book.save("3", book.tag(false), 2023, 3, 7)

        val screen = open(MapDetailActivity::class.java)
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.list).rowTexts(R.id.map_list_label).size)
        val map = screen.findViewById<MapView>(R.id.mapView).map
        assertEquals(2, map.overlays.size)
        // Each marker is clicked in turn and its info window read. The names are compared as a set
        // because the order of the overlays is not checked.
        val names = map.overlays.map { marker ->
            map.clickMarker(marker as Marker)
            map.infoWindow.view.findViewById<TextView>(R.id.map_info).text.toString()
        }
        assertEquals(setOf("公司", "家"), names.toSet())
    }

    @Test
    fun memberSharesFollowTheExpenseAndIncomeTabs() {
        val book = Book(app)
        val mum = book.member("妈妈")
        val dad = book.member("爸爸")
        book.save("30", book.tag(false), 2023, 3, 5, members = listOf(mum))
        book.save("20", book.tag(false), 2023, 3, 6, members = listOf(mum, dad))
        book.save("10", book.tag(false), 2023, 3, 7, members = listOf(dad))
        book.save("500", book.tag(true), 2023, 3, 8, members = listOf(dad))

        val screen = open(MemberDetailActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.member_list)
        // On the expense tab, the 60 of expense is shared by the member sets of the records: mum
        // alone 30 (50%), both 20 (33.33%) and dad alone 10 (16.67%).
        assertEquals(listOf("50%", "33.33%", "16.67%"), list.rowTexts(R.id.member_per))
        val tabs = screen.findViewById<MiniTabLayout>(R.id.member_tab)
        // Child 2 is the income tab, which leaves dad's 500 record as the only row, at 100%.
        tabs.getChildAt(2).performClick()
        StandIn.until { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("100%"), list.rowTexts(R.id.member_per))
    }

    @Test
    fun assetsShowTheAccountsAfterTheirRecords() {
        val book = Book(app)
        val cash = book.account("现金", "500")
        val now = Calendar.getInstance()
        // This record is dated today, and the activity below is started without the period extras.
        book.save("100", book.tag(false), now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH], account = cash)

        val screen = Robolectric.buildActivity(AssetsActivity::class.java).setup().get()
        val asset = screen.findViewById<View>(R.id.assets_asset)
        // The opening 500 minus the 100 expense gives 400.0 on both the asset tile and the net
        // tile.
        StandIn.until { asset.findViewById<TextView>(R.id.number).text.toString() == "400.0" }
        assertEquals("400.0", screen.findViewById<View>(R.id.assets_net).findViewById<TextView>(R.id.number).text.toString())
    }

    @Test
    fun ringShareIsZeroWithoutIncome() {
        val book = Book(app)
        book.save("100", book.tag(false), 2023, 3, 5)
        val screen = open(RingDetailActivity::class.java)
        StandIn.until { screen.text(R.id.detail_ring_all_expense) == "总支出:100.0" }
        // With no income, the share is drawn as 0% with no decimal, where the year test draws
        // 30.0%.
        assertEquals(listOf("0%"), screen.findViewById<View>(R.id.detail_ring_chart).drawnTexts())
    }
}
