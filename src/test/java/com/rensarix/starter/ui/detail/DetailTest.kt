/*
 * Checks the record detail screen: showing a record and a transfer, deleting from it, refunding an
 * expense and editing through the note editor. It also checks that the home list, search results
 * and account balances follow each change. Records creates accounts and records after the login in
 * start(). Opened keeps every activity a test opens or follows from a click, and closes them all
 * after the test. Screens hands a finished screen's result back to its caller and reads the alert
 * a screen shows. Balances are checked after each change as sums of the saved amounts.
 */
package com.rensarix.starter.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.home.Opened
import com.rensarix.starter.ui.home.Records
import com.rensarix.starter.ui.home.homePage
import com.rensarix.starter.ui.note.NoteActivity
import com.rensarix.starter.ui.search.SearchActivity
import com.rensarix.starter.ui.setting.Screens
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.RecordGroupAdapter

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val screens = Opened()

    @Before
    fun start() {
        StandIn.start()
        // The login happens before each test, so the Records helpers run as that user.
        StandIn.login(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = screens.closeAll()

    /** The detail screen as a list opens it: the tapped record as JSON under "detail". */
    private fun detail(record: ResponseRecords) = screens.open(DetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("detail", record.toJson()))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun confirm() {
        StandIn.idle()
        // The ok button is clicked on the latest dialog shown, which is the one the delete click
        // opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
    }

    @Test
    fun showsARecordWithItsPlacePhotoAndMembersAndATransfer() {
        val cash = Records.account("备用金")
        val card = Records.account("旅行卡")
        // The photo is 64 bytes named p.png, sent as an image/png form part under "file".
        val photo = MultipartBody.Part.createFormData("file", "p.png", ByteArray(64) { it.toByte() }.toRequestBody("image/png".toMediaType()))
        Records.save(cash, "12.5", "和同事吃饭", place = "人民广场", members = arrayListOf(Records.member("小明")), photo = photo)
        Records.transfer(cash, card, "200", "还信用卡")
        // Destructured in list order: the transfer, saved last, comes first.
        val (transfer, record) = Records.list()

        val screen = detail(record)
        // The member title fills in later, so the test waits for it before reading the rest.
        StandIn.until { text(screen, R.id.member_title) == "小明" }
        // The 12.5 expense is shown with two decimals and a minus sign.
        assertEquals("￥ -12.50", text(screen, R.id.detail_value))
        assertEquals("备用金 餐饮", text(screen, R.id.detail_category))
        assertEquals("和同事吃饭", text(screen, R.id.detail_text))
        assertEquals("人民广场", text(screen, R.id.detail_location))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.detail_image).visibility)
        assertEquals(1, screen.findViewById<LinearLayout>(R.id.member_container).childCount)
        // An expense shows the refund button; the transfer below hides it along with place and
        // members.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.detail_nav_refund).visibility)

        val moved = detail(transfer)
        assertEquals("备用金 转账到 旅行卡", text(moved, R.id.detail_category))
        assertEquals(View.GONE, moved.findViewById<View>(R.id.location_layout).visibility)
        assertEquals(View.GONE, moved.findViewById<View>(R.id.member_layout).visibility)
        assertEquals(View.GONE, moved.findViewById<View>(R.id.detail_nav_refund).visibility)
    }

    @Test
    fun deletedRecordLeavesTheListTheSearchAndTheBalance() {
        val cash = Records.account("备用金", "1000")
        val card = Records.account("旅行卡", "0")
        Records.save(cash, "30", "电影票")
        Records.save(cash, "12", "电影院爆米花")
        Records.transfer(cash, card, "200", "转到卡里")
        // 1000 - 30 - 12 - 200 = 758, as the transfer takes 200 out of cash.
        assertEquals(758.0, Records.balance(cash).toDouble(), 0.001)

        val main = screens.open(MainActivity::class.java)
        val home = main.homePage(0)
        StandIn.until { home.adapter.recordCount == 3 }
        val search = screens.open(SearchActivity::class.java)
        search.findViewById<AppCompatEditText>(R.id.search_input).setText("电影")
        search.findViewById<AppCompatImageView>(R.id.search_btn).performClick()
        // Both movie records contain 电影, so the search finds two.
        StandIn.until { search.adapter().recordCount == 2 }

        val (transfer, popcorn, ticket) = Records.list()
        val list = home.view!!.findViewById<RecyclerView>(R.id.recycleView)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // the newest row: the transfer
        // follow gives a pair whose second is the DetailActivity started from the main screen. The
        // whole pair goes to Screens.handBack below.
        val opened = screens.follow(main, DetailActivity::class.java)
        val moved = opened.second
        moved.findViewById<View>(R.id.detail_nav_delete).performClick()
        confirm()
        StandIn.until { moved.isFinishing }
        Screens.handBack(opened, main)
        assertEquals(main.getString(R.string.detail_delete_record_success), Screens.alert(main))
        assertEquals(2, home.adapter.recordCount)
        // Deleting the transfer returns its 200 to cash (958) and leaves the card at 0.
        assertEquals(958.0, Records.balance(cash).toDouble(), 0.001)
        assertEquals(0.0, Records.balance(card).toDouble(), 0.001)

        val screen = detail(ticket)
        screen.findViewById<View>(R.id.detail_nav_delete).performClick()
        confirm()
        StandIn.until { screen.isFinishing }
        assertEquals(1, home.adapter.recordCount)
        // Deleting the ticket from its own detail screen reaches both the home list and the search
        // list.
        assertEquals(1, search.adapter().recordCount)
        assertEquals(listOf(popcorn.id), Records.list().map { it.id })
        // 958 + 30 for the deleted ticket gives 988.
        assertEquals(988.0, Records.balance(cash).toDouble(), 0.001)

        val gone = detail(ticket) // already deleted elsewhere
        gone.findViewById<View>(R.id.detail_nav_delete).performClick()
        confirm()
        // The screen built from the old JSON shows alert_delete_error and stays open.
        StandIn.until { Screens.alert(gone) == gone.getString(R.string.alert_delete_error) }
        assertFalse(gone.isFinishing)
    }

    @Test
    fun refundMayNotExceedTheExpenseAndMarksItRefunded() {
        val cash = Records.account("备用金", "1000")
        Records.save(cash, "100", "买鞋", tag = Records.tag("购物"))
        val shoes = Records.list().single()
        val screen = detail(shoes)
        screen.findViewById<View>(R.id.detail_nav_refund).performClick()
        val refund = screens.follow(screen, RefundActivity::class.java).second
        // The refund amount starts at the full 100 expense, written with two decimals.
        assertEquals("100.00", text(refund, R.id.refund_amount_input))
        StandIn.until { text(refund, R.id.refund_tag_input) == "退款" }

        refund.findViewById<AppCompatEditText>(R.id.refund_amount_input).setText("150")
        refund.findViewById<View>(R.id.refund_save).performClick()
        // 150 is more than the 100 spent, so it is refused with this alert.
        assertEquals("退款金额不可大于支出金额", Screens.alert(refund))
        refund.findViewById<AppCompatEditText>(R.id.refund_amount_input).setText(".")
        refund.findViewById<View>(R.id.refund_save).performClick()
        assertEquals("请输入退款金额", Screens.alert(refund))
        // Neither refused attempt added a record: a lone dot is not an amount, and it gets its own
        // alert.
        assertEquals(1, Records.list().size)

        refund.findViewById<AppCompatEditText>(R.id.refund_amount_input).setText("30")
        refund.findViewById<View>(R.id.refund_save).performClick()
        StandIn.until { refund.isFinishing }
        // The refund is a new income record listed ahead of the original, and the original's
        // offset holds the 30 refunded.
        val (back, original) = Records.list()
        assertTrue(back.isIncoming)
        assertEquals("30.00", back.amount)
        assertEquals(30.0, original.offset, 0.001)
        // 1000 - 100 + 30 = 930.
        assertEquals(930.0, Records.balance(cash).toDouble(), 0.001)
        StandIn.until { text(screen, R.id.detail_nav_refund) == "已退款30.0" }
        // Once refunded, the button shows the refunded amount and can't be pressed again.
        assertFalse(screen.findViewById<View>(R.id.detail_nav_refund).isEnabled)
    }

    /** Clears the editor's calculator, enters the keys and saves. */
    private fun NoteActivity.enter(vararg keys: Int) {
        findViewById<View>(R.id.calculator_num_clear).performClick()
        keys.forEach { findViewById<View>(it).performClick() }
        findViewById<View>(R.id.note_tool_btn).performClick()
        // The helper returns only once the editor is finishing.
        StandIn.until { isFinishing }
    }

    @Test
    fun editedRecordAndTransferShowInTheListThroughTheNoteEditor() {
        val cash = Records.account("备用金", "1000")
        val card = Records.account("旅行卡", "0")
        Records.transfer(cash, card, "200", "转到卡里")
        Records.save(cash, "12.5", "午饭")
        val main = screens.open(MainActivity::class.java)
        val home = main.homePage(0)
        StandIn.until { home.adapter.recordCount == 2 }
        val list = home.view!!.findViewById<RecyclerView>(R.id.recycleView)

        // Position 1 is the newest row, the lunch saved after the transfer.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val lunch = screens.follow(main, DetailActivity::class.java).second
        lunch.findViewById<View>(R.id.detail_nav_change).performClick()
        val edit = screens.follow(lunch, NoteActivity::class.java)
        edit.second.enter(R.id.calculator_num_two, R.id.calculator_num_zero)
        Screens.handBack(edit, lunch)
        // After handBack gives it the editor's result, the detail screen shows -20.00 and is
        // finishing.
        assertEquals("￥ -20.00", text(lunch, R.id.detail_value))
        assertTrue(lunch.isFinishing)
        StandIn.until { Records.list().first().amount == "20.00" }
        // 1000 - 200 - 20 = 780 once the lunch changes from 12.5 to 20.
        assertEquals(780.0, Records.balance(cash).toDouble(), 0.001)
        assertEquals(listOf("￥-20.00"), Screens.rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_amount)?.text?.toString() })

        // The transfer row is the one holding a transfer amount view.
        Screens.rows(list).first { it.findViewById<View>(R.id.tv_transfer_amount) != null }.performClick()
        val moved = screens.follow(main, DetailActivity::class.java).second
        moved.findViewById<View>(R.id.detail_nav_change).performClick()
        val editTransfer = screens.follow(moved, NoteActivity::class.java)
        editTransfer.second.enter(R.id.calculator_num_five, R.id.calculator_num_zero)
        Screens.handBack(editTransfer, moved)
        assertTrue(moved.isFinishing)
        // The main screen is brought back before its list is read.
        screens.comeBack(main)
        StandIn.until { Screens.rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_transfer_amount)?.text?.toString() } == listOf("￥-50.00") }
        assertEquals(50.0, Records.balance(card).toDouble(), 0.001)
        // With the transfer at 50, the card holds 50 and cash 1000 - 50 - 20 = 930.
        assertEquals(930.0, Records.balance(cash).toDouble(), 0.001)
    }

    /**
     * The cast lets the tests read recordCount; a different adapter type throws
     * ClassCastException.
     */
    private fun SearchActivity.adapter() = findViewById<RecyclerView>(R.id.recycleView).adapter as RecordGroupAdapter
}
