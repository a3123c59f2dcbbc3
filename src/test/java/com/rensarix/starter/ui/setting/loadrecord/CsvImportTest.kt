/*
 * Robolectric tests of the record import flow, driven from RecordTypeSelectedActivity the way a
 * user would. Robolectric only records the activities a screen starts. So each step reads the
 * recorded intent, builds the next screen from it, and hands results back through the shadow by
 * hand. import() and importedRows() carry a file from a tile click through the system picker into
 * the csv_import_list rows. The upload test passes LoadRecordActivity's result back to its opener
 * and then reads the home list of a fresh MainActivity. The rule test chains CSVRuleActivity and
 * CSVRuleInputActivity the same way, and a saved rule changes the tag of a row in a later import.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.home.HomeFragment
import com.rensarix.starter.ui.setting.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CsvImportTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * setUp builds this screen again for every test, so recorded starts and results from one test
     * never reach another.
     */
    private lateinit var types: RecordTypeSelectedActivity

    /** The import screen's start from the import/export screen, for its result. */
    private lateinit var opened: Intent

    @Before
    fun setUp() {
        // The login runs before the screen is built, so whatever it sets up is already in place
        // when setup() takes the activity through its lifecycle.
        StandIn.login(RuntimeEnvironment.getApplication())
        types = Robolectric.buildActivity(RecordTypeSelectedActivity::class.java).setup().get()
    }

    /** Opens the import of one kind from the import/export screen and picks the file in the system picker. */
    private fun import(tile: Int, file: File?): LoadRecordActivity {
        // The click is only recorded; nextStartedActivityForResult takes that recorded start off
        // the shadow's queue, so opened always holds the start of the latest import.
        types.findViewById<FrameLayout>(tile).performClick()
        opened = shadowOf(types).nextStartedActivityForResult.intent
        // Building from the recorded intent hands the screen the extras the tile put there, which
        // is how one LoadRecordActivity knows which kind of file it reads.
        val screen = Robolectric.buildActivity(LoadRecordActivity::class.java, opened).setup().get()
        // The screen opens the picker by itself during setup; the assertion makes sure that start
        // is the content picker and not some other screen.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // A null file answers the picker with RESULT_CANCELED and no data, which leaves the screen
        // with no rows; the upload test relies on this.
        shadowOf(screen).receiveResult(picker.intent, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            file?.let { Intent().setData(Uri.fromFile(it)) })
        return screen
    }

    /** Each imported row as the list shows it: account, tag, amount (and the refund mark). */
    private fun importedRows(screen: LoadRecordActivity, count: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.csv_import_list)
        // The rows are read only after the adapter holds exactly count items, so a short or late
        // parse fails in the until condition rather than comparing a half-filled list.
        StandIn.until { list.adapter?.itemCount == count }
        return Screens.rows(list).map {
            Screens.text(it, R.id.record_tag) + " " + Screens.text(it, R.id.record_value) +
                (if (it.findViewById<View>(R.id.record_refund).visibility == View.VISIBLE) " " + Screens.text(it, R.id.record_refund) else "")
        }
    }

    /**
     * TemporaryFolder.newFile throws if the name already exists in the folder, so every file a
     * test writes needs its own name.
     */
    private fun file(name: String, text: String) = folder.newFile(name).apply { writeText(text) }

    @Test
    fun wechatBillRowsAreParsedAndTaggedOnTheAccountTheyNameWithTransfersAndRefunds() {
        // an account the bill's pay column names: its rows go there, and a transfer needs one
        val depository = Depository.instance(types)
        // The account is inserted, and the test waits until liveDataCategories lists it before
        // importing, so the parse can find the account the bill's pay column names.
        StandIn.await(depository.insertCategory(RequestCategoryInsert("微信零钱", "0", "￥", 0)))
        StandIn.until { depository.liveDataCategories.value?.any { it.name == "微信零钱" } == true }
        val screen = import(R.id.type_wechat, Screens.csv("wechat_bill.csv"))
        val refund = screen.getString(2131886989)
        val transfer = screen.getString(2131886996)
        // All five expected rows sit on the inserted account, and only the third and fifth carry a
        // mark (refund and transfer); the comparison is a list, so row order matters too.
        assertEquals(listOf("微信零钱 餐饮 ￥-25.00", "微信零钱 其他 ￥+100.00", "微信零钱 日用 ￥-30.00 $refund",
            "微信零钱 购物 ￥-1234.00", "微信零钱 其他 ￥-50.00 $transfer"), importedRows(screen, 5))
    }

    @Test
    fun alipayBillKeepsTheFinishedTradesWithTheirRefunds() {
        // No account is inserted in this test, and every expected row starts with 全部.
        val screen = import(R.id.type_pay, Screens.csv("alipay_bill.csv"))
        val refund = screen.getString(2131886989)
        assertEquals(listOf("全部 交通 ￥-6.00", "全部 奖金 ￥+88.00", "全部 日用 ￥-40.00 $refund"), importedRows(screen, 3))
    }

    @Test
    fun genericCsvRowsAreParsedAndTagged() {
        // The same tile and file come back in the upload test, which expects the same two amounts
        // on the home list.
        val screen = import(R.id.type_others, Screens.csv("others.csv"))
        assertEquals(listOf("全部 餐饮 ￥-18.50", "全部 奖金 ￥+500.00"), importedRows(screen, 2))
    }

    @Test
    fun aFileOfAnotherTypeIsRefusedAndTheSpinnerGoes() {
        // A .txt file goes through the type_others tile; after the format alert, the latest dialog
        // is expected to be hidden, so a refused file must also close the progress dialog.
        val screen = import(R.id.type_others, Screens.csv("others_bill.txt"))
        StandIn.until { Screens.alert(screen) != null }
        assertEquals("不支持的文件格式", Screens.alert(screen))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun uploadedRowsShowInTheRecordListAndNoRowsGiveTheAlert() {
        // A cancelled pick leaves no rows, so tapping upload must raise the no-records alert
        // instead of finishing.
        val cancelled = import(R.id.type_others, null)
        cancelled.findViewById<AppCompatImageView>(R.id.csv_import_upload).performClick()
        assertEquals("没有可导入的记录", Screens.alert(cancelled))

        val screen = import(R.id.type_others, Screens.csv("others.csv"))
        importedRows(screen, 2)
        screen.findViewById<AppCompatImageView>(R.id.csv_import_upload).performClick()
        // The result exists only once the screen finishes, so the until condition waits on
        // isFinishing before reading resultCode and resultIntent.
        StandIn.until { screen.isFinishing }
        // The saved opened intent pairs this result with the original request; the success alert
        // is then expected on the import/export screen, not on the import screen.
        shadowOf(types).receiveResult(opened, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("导入成功", Screens.alert(types))
        // the home list shows them
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandIn.until { main.supportFragmentManager.fragments.any { it is HomeFragment } }
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // Both the fragment's view and its adapter count are waited on, because the fragment is
        // attached and filled after setup returns.
        StandIn.until { home.view != null && home.adapter.recordCount == 2 }
        // mapNotNull skips list rows without a tv_desc view, so only record rows reach the
        // comparison.
        val shown = Screens.rows(home.view!!.findViewById(R.id.recycleView)).mapNotNull { row ->
            row.findViewById<TextView>(R.id.tv_desc)?.let { it.text.toString() + " " + Screens.text(row, R.id.tv_amount) } }
        // Sorting makes the check ignore the order the home list uses.
        assertEquals(listOf("咖啡 ￥-18.50", "年终奖金 ￥+500.00"), shown.sorted())
    }

    @Test
    fun faultsInTheFileStopTheImportWithTheAppsAlert() {
        // Each case pairs a tile and a file with the alert expected for it: a row with three
        // fields under four headers, a date cell of 昨天, an empty file, a type_wechat file, and a
        // type_pay file that has only headers.
        val cases = listOf(
            R.id.type_others to file("short.csv", "时间,描述,收入,支出\n2024-03-06,咖啡,18.5\n") to "CSV文件格式不正确",
            R.id.type_others to file("date.csv", "时间,描述,收入,支出\n昨天,咖啡,,18.5\n") to "本地日期解析失败",
            R.id.type_others to file("empty.csv", "") to "CSV文件内容为空",
            R.id.type_wechat to file("wechat.csv", "微信支付账单\n2024-03-01,商户消费,小面馆,午餐,支出,¥25.00,零钱\n") to "不支持的微信账单格式",
            R.id.type_pay to file("alipay.csv", "交易记录\n交易号,时间\n") to "导入失败")
        // Here opened is the tile-and-file pair of the case, and it hides the property of the same
        // name inside the loop.
        for ((opened, alert) in cases) {
            val screen = import(opened.first, opened.second)
            StandIn.until { Screens.alert(screen) != null }
            // The file name is the assertion message, so a failure shows which case broke.
            assertEquals(opened.second.name, alert, Screens.alert(screen))
            // A null adapter counts as zero rows, so a fault that stops the list before it gets an
            // adapter still passes this check.
            assertEquals(0, screen.findViewById<RecyclerView>(R.id.csv_import_list).adapter?.itemCount ?: 0)
        }
    }

    /** Opens the rule input from the rule list (by the given tap) and hands its result back when it closes. */
    private fun editRule(rules: CSVRuleActivity, tap: () -> Unit, edit: (CSVRuleInputActivity) -> Unit) {
        tap()
        val started = shadowOf(rules).nextStartedActivityForResult.intent
        val input = Robolectric.buildActivity(CSVRuleInputActivity::class.java, started).setup().get()
        // The edit waits for expenseTags, because Screens.pick("支出", ...) needs the tags loaded
        // before the tag picker can offer them.
        StandIn.until { input.expenseTags.isNotEmpty() }
        edit(input)
        StandIn.until { input.isFinishing }
        shadowOf(rules).receiveResult(started, shadowOf(input).resultCode, shadowOf(input).resultIntent)
    }

    @Test
    fun csvRulesAreAddedEditedAndDeletedAndARuleDecidesTheTagOfAnImportedRow() {
        types.findViewById<FrameLayout>(R.id.type_rule).performClick()
        // The rule list is opened with nextStartedActivity, not the for-result variant used for
        // the import screen.
        val rules = Robolectric.buildActivity(CSVRuleActivity::class.java, shadowOf(types).nextStartedActivity).setup().get()
        val list = rules.findViewById<RecyclerView>(R.id.csv_rule_list)
        // Each rule row reads as tag name, then the text the rule matches.
        fun shown() = Screens.rows(list).map { Screens.text(it, R.id.csv_rule_list_tag_name) + " " + Screens.text(it, R.id.csv_rule_list_desc) }

        editRule(rules, { rules.findViewById<AppCompatImageView>(R.id.csv_rule_add).performClick() }) { input ->
            val save = input.findViewById<AppCompatButton>(R.id.csv_rule_input_save)
            // Saving twice with missing input walks the checks in order: first the empty field,
            // then the missing tag, and only the third save goes through.
            save.performClick()
            assertEquals("请输入字段", Screens.alert(input))
            input.findViewById<AppCompatEditText>(R.id.csv_rule_input_desc).setText("小面馆")
            save.performClick()
            assertEquals("请选择分类", Screens.alert(input))
            input.findViewById<AppCompatTextView>(R.id.csv_rule_input_tag_button).performClick()
            Screens.pick("支出", "交通")
            save.performClick()
        }
        StandIn.until { shown() == listOf("交通 小面馆") }

        val screen = import(R.id.type_wechat, Screens.csv("wechat_bill.csv"))
        // With the 小面馆 rule saved, the first type_wechat row is tagged 交通 where the first test got
        // 餐饮, and with no inserted account it sits on 全部; four rows are expected here, not five.
        assertEquals("全部 交通 ￥-25.00", importedRows(screen, 4)[0])

        // Tapping an existing row opens the same input for that rule, so saving replaces it rather
        // than adding a second rule.
        editRule(rules, { Screens.rows(list)[0].performClick() }) { input ->
            input.findViewById<AppCompatEditText>(R.id.csv_rule_input_desc).setText("面馆")
            input.findViewById<AppCompatTextView>(R.id.csv_rule_input_tag_button).performClick()
            Screens.pick("支出", "娱乐")
            input.findViewById<AppCompatButton>(R.id.csv_rule_input_save).performClick()
        }
        StandIn.until { shown() == listOf("娱乐 面馆") }

        editRule(rules, { Screens.rows(list)[0].performClick() }) { input ->
            input.findViewById<AppCompatImageView>(R.id.csv_rule_input_delete).performClick()
            Screens.confirm()
        }
        // The list is read right after editRule returns, with no until condition around it.
        assertEquals(emptyList<String>(), shown())
    }
}
