package com.rensarix.starter.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yanzhenjie.recyclerview.SwipeMenuView
import com.contrarywind.view.WheelView
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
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
    fun alert(activity: Activity): String? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return (content.childCount - 1 downTo 0).firstNotNullOfOrNull {
            content.getChildAt(it).findViewById<TextView>(R.id.message)?.text?.toString()
        }
    }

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

    /** Clicks the swipe menu item with the text on a list row (as a swipe then a tap does). */
    fun swipeMenu(list: RecyclerView, row: Int, text: String) {
        list.measure(0, 0); list.layout(0, 0, 1080, 6000)
        views(list.getChildAt(row)).first { v -> v.parent is SwipeMenuView && views(v).any { it is TextView && it.text == text } }
            .performClick()
        StandIn.idle()
    }

    /** The rows of a list, laid out. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
