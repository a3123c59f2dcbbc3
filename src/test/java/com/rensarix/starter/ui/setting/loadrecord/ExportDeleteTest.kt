/*
 * Robolectric tests of the CSV export and the bulk delete, both started from
 * RecordTypeSelectedActivity. Each test seeds records with Screens.imported (date, description and
 * PayWay), then walks the screen's alerts in the order the code checks them: missing start,
 * missing end, end before start. After that it picks a valid March 2024 range. The export result
 * is handed back to the opener, and the written file is found through the mail StandIn.server
 * received for the user, whose text names the path after "附件: ". The delete is checked by loading
 * the records that are left.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.base_source.net.request.PayWay
import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import com.rensarix.starter.ui.setting.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExportDeleteTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh import/export screen on every call, so each test reads only the starts it
     * caused.
     */
    private fun types() = Robolectric.buildActivity(RecordTypeSelectedActivity::class.java).setup().get()

    /**
     * The year wheel is always set to 2024, so a call needs only month and day; the picker is
     * driven through its labels, for example "3月" and "31日".
     */
    private fun pickDay(screen: android.app.Activity, field: Int, month: Int, day: Int) {
        screen.findViewById<AppCompatTextView>(field).performClick()
        Screens.pick("2024年", "${month}月", "${day}日")
    }

    @Test
    fun exportWritesTheRangesRecordsToTheFileItsMailNames() {
        // The logged-in user is kept, because its email picks out the export mail later on.
        val user = StandIn.login(app)
        // One record falls in March and one in April, so the March range must let through exactly
        // one of them.
        Screens.imported(app, Triple("2024-03-05", "午饭", PayWay.Wechat), Triple("2024-04-02", "晚饭", PayWay.Others))
        val types = types()
        types.findViewById<FrameLayout>(R.id.type_export_csv).performClick()
        val opened = shadowOf(types).nextStartedActivityForResult.intent
        val export = Robolectric.buildActivity(CSVExportActivity::class.java, opened).setup().get()
        val save = export.findViewById<AppCompatButton>(R.id.export_save)

        save.performClick()
        assertEquals("请选择开始时间", Screens.alert(export))
        // A start of 3/31 with an end of 3/1 is picked on purpose to reach the end-before-start
        // alert; both ends are then picked again to make the range valid.
        pickDay(export, R.id.export_start_date_picker, 3, 31)
        save.performClick()
        assertEquals("请选择结束时间", Screens.alert(export))
        pickDay(export, R.id.export_end_date_picker, 3, 1)
        save.performClick()
        assertEquals("结束时间必须晚于开始时间", Screens.alert(export))
        pickDay(export, R.id.export_start_date_picker, 3, 1)
        pickDay(export, R.id.export_end_date_picker, 3, 31)
        // A picked day shows on the field as yyyy-MM-dd.
        assertEquals("2024-03-01", export.findViewById<AppCompatTextView>(R.id.export_start_date_picker).text.toString())
        save.performClick()
        StandIn.until { export.isFinishing }
        // The export screen's result goes back to the opener by hand, and the success alert is
        // expected there.
        shadowOf(types).receiveResult(opened, shadowOf(export).resultCode, shadowOf(export).resultIntent)
        assertEquals("导出成功", Screens.alert(types))

        // last() takes the newest mail to this user, so mails left from earlier activity do not
        // match.
        val mail = StandIn.server.mails().last { it.to == user.email }
        // The path is read from the mail text after the "附件: " marker, and the file is then read
        // from disk.
        val file = File(mail.text.substringAfter("附件: ").trim()).readText()
        assertTrue(file, file.contains("午饭"))
        assertFalse(file, file.contains("晚饭"))
    }

    @Test
    fun exportWithoutABoundEmailAsksToBindOne() {
        // Screens.phoneUser replaces the usual login in this test; the export screen is built
        // without an intent.
        Screens.phoneUser(app)
        val export = Robolectric.buildActivity(CSVExportActivity::class.java).setup().get()
        export.findViewById<AppCompatButton>(R.id.export_save).performClick()
        // The very first save raises the bind-email alert, before any date check.
        assertEquals("请先绑定邮箱", Screens.alert(export))
    }

    @Test
    fun importedRecordsOfARangeAndSourceAreDeleted() {
        StandIn.login(app)
        // The records differ in one dimension at a time: the two March records differ only in
        // source, and the two wechat records differ only in month.
        Screens.imported(app, Triple("2024-03-05", "微信三月", PayWay.Wechat),
            Triple("2024-03-06", "其他三月", PayWay.Others), Triple("2024-04-02", "微信四月", PayWay.Wechat))
        val types = types()
        types.findViewById<FrameLayout>(R.id.type_delete_csv).performClick()
        val delete = Robolectric.buildActivity(DeleteRecordsActivity::class.java, shadowOf(types).nextStartedActivity).setup().get()
        val save = delete.findViewById<AppCompatButton>(R.id.delete_save)

        save.performClick()
        assertEquals("请选择开始时间", Screens.alert(delete))
        pickDay(delete, R.id.delete_start_date_picker, 3, 31)
        save.performClick()
        assertEquals("请选择结束时间", Screens.alert(delete))
        pickDay(delete, R.id.delete_end_date_picker, 3, 1)
        save.performClick()
        assertEquals("结束时间必须晚于开始时间", Screens.alert(delete))
        pickDay(delete, R.id.delete_start_date_picker, 3, 1)
        pickDay(delete, R.id.delete_end_date_picker, 3, 31)
        save.performClick()
        // A valid range is still refused until a record source is picked.
        assertEquals("请选择记录来源", Screens.alert(delete))
        delete.findViewById<AppCompatTextView>(R.id.delete_type_picker).performClick()
        Screens.pick("微信账单")
        save.performClick()
        // The delete ends with an alert rather than a finish, so the test waits on that text.
        StandIn.until { Screens.alert(delete) == "删除成功" }

        // payload()!! makes the test fail if the load brings back no payload.
        val left = StandIn.await(Depository.instance(app).loadRecords(RequestRecords(20, 0, 0))).payload()!!
        // Only the March wechat record is gone, which shows that the range and the source both
        // narrow the delete.
        assertEquals(listOf("其他三月", "微信四月"), left.map { it.description }.sorted())
    }
}
