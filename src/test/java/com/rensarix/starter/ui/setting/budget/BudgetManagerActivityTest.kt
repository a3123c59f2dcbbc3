/*
 * Tests the budget manager opened from the settings screen: a total in budget_edit_text, per-tag
 * amounts in the rows of budget_list, and a remaining-allowance label that updates as they change.
 * The extension helpers type into those fields and press save. A saved screen finishes and its
 * result is handed back to settings, whose alert confirms the save. Saved values are read back
 * through ChartViewModel.number for the current month and through
 * BudgetManagerViewModel.loadBudgetChart. The last test walks the save checks in order: a missing
 * total, a total in the wrong format, and a total under the sum of the tag budgets.
 */
package com.rensarix.starter.ui.setting.budget

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import com.rensarix.starter.ui.setting.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BudgetManagerViewModel
import unnamed.ChartViewModel
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BudgetManagerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.login(app)
    }

    private fun opened() = Screens.fromSettings(app, R.id.setting_budget_layout, BudgetManagerActivity::class.java).also {
        // The list's adapter is set once the screen's data arrives, so the helpers wait for it
        // before touching rows.
        StandIn.until { it.second.second.findViewById<RecyclerView>(R.id.budget_list).adapter != null }
    }

    private fun openManager(): BudgetManagerActivity = opened().second.second

    private fun BudgetManagerActivity.total(text: String) = findViewById<AppCompatEditText>(R.id.budget_edit_text).setText(text)
    private fun BudgetManagerActivity.tagBudget(row: Int, text: String) =
        Screens.rows(findViewById(R.id.budget_list))[row].findViewById<AppCompatEditText>(R.id.budget_setting_edit_text).setText(text)
    private fun BudgetManagerActivity.left() = findViewById<TextView>(R.id.budget_setting_left).text.toString()
    private fun BudgetManagerActivity.save() {
        findViewById<View>(R.id.budget_save_button).performClick()
        StandIn.idle()
    }

    @Test
    fun setATotalAndTagBudgetsThenSeeThemInTheBudgetChart() {
        val (settings, started) = opened()
        val screen = started.second
        screen.total("3000")
        screen.tagBudget(0, "500")
        screen.tagBudget(1, "300")
        // 3000 less 500 and 300 leaves 2200 to allocate.
        assertEquals("剩余可分配额度:2200", screen.left())
        screen.save()
        StandIn.until { screen.isFinishing }
        Screens.handBack(started, settings)
        assertEquals("预算设置成功", Screens.alert(settings))

        val now = Calendar.getInstance()
        val chart = StandIn.await(ChartViewModel(app).number(now.get(Calendar.YEAR).toString(),
            (now.get(Calendar.MONTH) + 1).toString(), false)).payload()!!
        assertEquals(3000, chart.total)
        assertEquals(listOf(500, 300), chart.budgets.map { it.total })
        // the manager opened again shows what was set
        assertEquals("3000", openManager().findViewById<AppCompatEditText>(R.id.budget_edit_text).text.toString())
    }

    @Test
    fun aTotalChangedToZeroIsSavedAsZero() {
        val screen = openManager()
        screen.total("3000")
        // A total first set to 3000 and then to 0 must be saved as 0.
        screen.total("0")
        screen.save()
        StandIn.until { screen.isFinishing }
        assertEquals(0, StandIn.await(BudgetManagerViewModel(app).loadBudgetChart()).payload()!!.total)
    }

    @Test
    fun theTotalMustBeAWholeNumberNoLessThanTheTagBudgets() {
        val screen = openManager()
        screen.save()
        assertEquals("请先设置总预算", Screens.alert(screen))
        // 3000000000 is larger than Int.MAX_VALUE (2147483647); the screen answers it with the
        // format alert.
        screen.total("3000000000")
        screen.save()
        assertEquals("预算金额格式不正确", Screens.alert(screen))
        screen.tagBudget(0, "800")
        screen.total("500")
        // A total of 500 against a tag budget of 800 is 300 over, and the label shows this before
        // saving.
        assertEquals("超出可分配额度:300", screen.left())
        screen.save()
        assertEquals("总预算不能少于分类预算之和", Screens.alert(screen))
        assertFalse(screen.isFinishing)
    }
}
