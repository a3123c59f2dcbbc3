/*
 * Robolectric tests of the account list (CategoryActivity) and its editor (CategoryInputActivity),
 * opened through Screens.fromSettings after StandIn.start and a login. The list starts the editor.
 * Screens.follow builds the editor from that start, the test fills and saves it, waits for it to
 * finish, and then Screens.handBack delivers the result to the list. Rows are read as title plus
 * value, and homeTabs() reads the names in Depository's liveDataCategories, so a change must reach
 * that shared data as well. The validation test walks the editor's alerts in the order the code
 * checks them.
 */
package com.rensarix.starter.ui.setting.loadview

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.setting.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Only this class calls StandIn.start, and it does so before the login.
        StandIn.start()
        StandIn.login(app)
    }

    private fun openList() = Screens.fromSettings(app, R.id.setting_load, CategoryActivity::class.java).second.second

    private fun rows(list: CategoryActivity): List<String> = Screens.rows(list.findViewById(R.id.load_recycle))
        .map { Screens.text(it, R.id.row_title) + " " + Screens.text(it, R.id.row_value) }

    /**
     * A null category list reads as empty, so the until conditions on it keep waiting instead of
     * throwing.
     */
    private fun homeTabs() = Depository.instance(app).liveDataCategories.value.orEmpty().map { it.name }

    /** The editor as the list opens it, with its currencies loaded. */
    private fun editor(list: CategoryActivity): Pair<Intent, CategoryInputActivity> =
        Screens.follow(list, CategoryInputActivity::class.java).also { (_, input) ->
            StandIn.until { input.findViewById<Spinner>(R.id.editor_type_money).adapter != null }
        }

    private fun CategoryInputActivity.type(name: String) = findViewById<AppCompatEditText>(R.id.editor_type_name).setText(name)
    private fun CategoryInputActivity.amount(text: String) = findViewById<AppCompatEditText>(R.id.editor_type_num).setText(text)
    /**
     * Every save is followed by StandIn.idle, so an alert raised by the click is in place when the
     * next line reads it.
     */
    private fun CategoryInputActivity.save() {
        findViewById<View>(R.id.load_editor_save).performClick()
        StandIn.idle()
    }
    /**
     * The index is a position in the account-type picker: the tests use 0 for a plain account and
     * 1 for a credit card, which shows the card fields.
     */
    private fun CategoryInputActivity.chooseType(index: Int) {
        findViewById<TextView>(R.id.editor_type_account_button).performClick()
        Screens.pick(index)
    }

    /**
     * Adds one account through the whole round trip, then waits for a list row that starts with
     * the name before returning.
     */
    private fun addAsset(list: CategoryActivity, name: String, balance: String) {
        list.findViewById<View>(R.id.load_add).performClick()
        val started = editor(list)
        started.second.type(name)
        started.second.chooseType(0)
        started.second.amount(balance)
        started.second.save()
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, list)
        StandIn.until { rows(list).any { it.startsWith(name) } }
    }

    @Test
    fun addAnAssetAccountAndACreditCardThenSeeThemListed() {
        val list = openList()
        addAsset(list, "钱包", "120.5")
        assertEquals("账户添加成功", Screens.alert(list))

        list.findViewById<View>(R.id.load_add).performClick()
        val started = editor(list)
        val card = started.second
        card.type("招行卡")
        card.chooseType(1)
        card.amount("5000")
        card.findViewById<AppCompatEditText>(R.id.credit_card_already).setText("300")
        card.findViewById<TextView>(R.id.credit_card_day_button).performClick()
        // Picking index 14 of the repayment-day wheel shows 15 on the button, so the wheel starts
        // at day 1.
        Screens.pick(14)
        assertEquals("15", card.findViewById<TextView>(R.id.credit_card_day_button).text.toString())
        card.save()
        StandIn.until { card.isFinishing }
        Screens.handBack(started, list)
        StandIn.until { rows(list).any { it.startsWith("招行卡") } }

        // A balance typed as 120.5 is listed with two decimals as ¥120.50, and the card row shows
        // its used amount, ¥300.00, not its limit.
        assertTrue(rows(list).contains("钱包 ¥120.50"))
        assertTrue(rows(list).contains("招行卡 已用 ¥300.00"))
        StandIn.until { homeTabs().containsAll(listOf("钱包", "招行卡")) }
        // the list as a new visit shows it
        assertTrue(rows(openList().also { StandIn.until { rows(it).size == 2 } }).contains("钱包 ¥120.50"))
    }

    @Test
    fun editAnAccountThenDeleteOne() {
        val list = openList()
        addAsset(list, "零钱", "10")
        addAsset(list, "饭卡", "20")

        // Child 0 is 零钱, the first account added, as the next assertion checks.
        list.findViewById<RecyclerView>(R.id.load_recycle).getChildAt(0).performClick()
        var started = editor(list)
        assertEquals("零钱", started.second.findViewById<AppCompatEditText>(R.id.editor_type_name).text.toString())
        started.second.type("零钱包")
        started.second.amount("88")
        started.second.save()
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, list)
        StandIn.until { rows(list).contains("零钱包 ¥88.00") }
        assertEquals("账户修改成功", Screens.alert(list))
        StandIn.until { homeTabs().contains("零钱包") }

        // Child 1 is 饭卡 here; only 零钱包 is left afterwards.
        list.findViewById<RecyclerView>(R.id.load_recycle).getChildAt(1).performClick()
        started = editor(list)
        started.second.findViewById<View>(R.id.load_editor_delete).performClick()
        // Deleting asks for confirmation; the editor finishes only after 确定 is clicked.
        Screens.dialogClick("确定")
        StandIn.until { started.second.isFinishing }
        Screens.handBack(started, list)
        StandIn.until { rows(list).none { it.startsWith("饭卡") } }
        assertEquals("账户删除成功", Screens.alert(list))
        StandIn.until { !homeTabs().contains("饭卡") }
        assertEquals(listOf("零钱包 ¥88.00"), rows(list))
    }

    @Test
    fun aCardLimitTypedBeforeTheCardTypeIsChosenCounts() {
        val list = openList()
        list.findViewById<View>(R.id.load_add).performClick()
        val card = editor(list).second
        card.type("招行卡")
        card.amount("5000")
        card.chooseType(1)
        card.save()
        assertEquals("请输入已用额度", Screens.alert(card))
    }

    /**
     * Each save fixes one fault and expects the next alert, which pins the order of the checks;
     * the editor must still be open at the end.
     */
    @Test
    fun theEditorRefusesAnAccountWithoutNameTypeOrCardDetails() {
        val list = openList()
        list.findViewById<View>(R.id.load_add).performClick()
        val input = editor(list).second
        input.save()
        assertEquals("请输入账户名称", Screens.alert(input))
        // This name has 11 characters, one over the limit of 10 that the alert gives.
        input.type("一二三四五六七八九十一")
        input.save()
        assertEquals("账户名称不能超过10个字", Screens.alert(input))
        input.type("信用卡")
        input.save()
        assertEquals("请选择账户类型", Screens.alert(input))
        input.chooseType(1)
        input.save()
        assertEquals("请输入信用额度", Screens.alert(input))
        input.amount("1000")
        input.save()
        assertEquals("请输入已用额度", Screens.alert(input))
        input.findViewById<AppCompatEditText>(R.id.credit_card_already).setText("0")
        input.save()
        assertEquals("请选择还款日", Screens.alert(input))
        assertFalse(input.isFinishing)
    }
}
