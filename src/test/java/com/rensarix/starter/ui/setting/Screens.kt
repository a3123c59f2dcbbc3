package com.rensarix.starter.ui.setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.contrarywind.view.WheelView
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.PayWay
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.StandIn
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat

/** Test support for the settings screens' tests. */
object Screens {

    /** The text of the newest slide-in alert on the screen, or null. */
    fun lastAlert(activity: Activity): String? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return (content.childCount - 1 downTo 0).map { content.getChildAt(it) }
            .firstNotNullOfOrNull { it.findViewById<TextView>(R.id.message)?.text?.toString() }
    }

    /** The list's rows, laid out on a tall screen so that every row is there. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /** A test file of src/test/resources/csv, as it is (the build filters the copies on the class path). */
    fun csv(name: String): File = File("src/test/resources/csv/$name")

    /** In the picker now open, turns each wheel to the item with the given text and submits. */
    fun pick(vararg items: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun wheels() = all(root).filterIsInstance<WheelView>().filter { it.visibility == View.VISIBLE }
        items.forEachIndexed { i, item ->
            val wheel = wheels()[i]
            // as a swipe of the wheel does: the value changes and the listeners hear of it
            NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
                .apply { isAccessible = true }.invoke(wheel, wheel.displayedValues.indexOf(item), true)
        }
        all(root).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
    }

    /** Confirms the app's confirmation dialog now open. */
    fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok).performClick()
    }

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Logs in a new user who has a phone number and no email, as the phone code login does. */
    fun phoneUser(context: Context): UserEntity {
        StandIn.login(context)
        val phone = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        val depository = Depository.instance(context)
        check(StandIn.await(depository.loginPhoneCode(phone)).code == 0)
        StandIn.until { depository.liveDataUserInfo.value?.phone == phone }
        return depository.liveDataUserInfo.value!!
    }

    /** Uploads records of an import through the app's own call: day (noon), description and source. */
    fun imported(context: Context, vararg rows: Triple<String, String, PayWay>) {
        val records = rows.map { (day, text, way) ->
            RequestSaveRecord().apply {
                amount = "10.00"
                description = text
                date = (SimpleDateFormat("yyyy-MM-dd HH:mm").parse("$day 12:00")!!.time / 1000).toString()
                isCSV = true
                receipt = way.value
                currency = "￥"
                categoryID = 0
                tags = arrayListOf(Tag().apply { type = 9998; name = "其他"; icon = "9998.png" })
            }
        }
        check(StandIn.await(Depository.instance(context).saveRecords(ArrayList(records))).code == 0)
    }
}
