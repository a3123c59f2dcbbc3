package com.rensarix.starter.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.yanzhenjie.recyclerview.SwipeMenuView
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.PayWay
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import java.io.File
import java.text.SimpleDateFormat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Test support for the settings screens: open, follow, hand results back, read alerts, use pickers. */
object Screens {
    /** Opens a screen as the app starts it and lets its first loads arrive. */
    fun <T : Activity> open(intent: Intent, cls: Class<T>): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { StandIn.idle() }

    /** Opens the screen the activity started last. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}" }
        return intent to open(intent, cls)
    }

    /** Hands a finished screen's result back to the screen that started it. */
    fun handBack(started: Pair<Intent, Activity>, to: Activity) {
        val child = shadowOf(started.second)
        check(started.second.isFinishing)
        shadowOf(to).receiveResult(started.first, child.resultCode, child.resultIntent)
        StandIn.idle()
    }

    /** The text of the alert the screen shows last. */
    fun alert(activity: Activity) = StandIn.alert(activity)

    /** Turns the latest picker's first wheel to the index and submits it. */
    fun pick(index: Int) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        (views(root).first { it is WheelView } as WheelView).setCurrentItem(index)
        views(root).first { it is TextView && it.text == "确定" }.performClick()
        StandIn.idle()
    }

    /** Clicks the button of the latest dialog that shows the text. */
    fun dialogClick(text: String) {
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == text }.performClick()
        StandIn.idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()



    /** The list's rows, laid out on a tall screen so that every row is there. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Clicks the swipe menu item with the text on a list row (as a swipe then a tap does). */
    fun swipeMenu(list: RecyclerView, row: Int, text: String) {
        views(rows(list)[row]).first { v -> v.parent is SwipeMenuView && views(v).any { it is TextView && it.text == text } }
            .performClick()
        StandIn.idle()
    }

    /** Opens the settings screen as the drawer does and taps one of its rows: the settings and the screen it opens. */
    fun <T : Activity> fromSettings(context: Context, row: Int, cls: Class<T>): Pair<SettingActivity, Pair<Intent, T>> {
        val settings = open(Intent(context, SettingActivity::class.java), SettingActivity::class.java)
        settings.findViewById<View>(row).performClick()
        return settings to follow(settings, cls)
    }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /** A test file of src/test/resources/csv, as it is (the build filters the copies on the class path). */
    fun csv(name: String): File = File("src/test/resources/csv/$name")

    /** In the picker now open, turns each wheel to the item with the given text and submits. */
    fun pick(vararg items: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun wheels() = views(root).filterIsInstance<WheelView>().filter { it.visibility == View.VISIBLE }
        items.forEachIndexed { i, item ->
            val wheel = wheels()[i]
            // as a swipe of the wheel does: the value changes and the listeners hear of it
            NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
                .apply { isAccessible = true }.invoke(wheel, wheel.displayedValues.indexOf(item), true)
        }
        views(root).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
    }

    /** Confirms the app's confirmation dialog now open. */
    fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok).performClick()
    }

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
