/*
 * Drives the tutorial entry points under Robolectric and checks which page each one ends up
 * loading. Each test logs in through StandIn first, clicks a view, and takes the intent that click
 * started from the activity's shadow. It hands that intent to page, which builds TutorialActivity
 * with it and reads the last URL its WebView loaded. The first test covers the three import-type
 * buttons and the CSV rule help icon. The second waits for the tutorial list to fill, checks the
 * row titles in order and opens the automatic one.
 */
package com.rensarix.starter.ui.setting.tutorials

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.setting.Screens
import com.rensarix.starter.ui.setting.loadrecord.CSVRuleActivity
import com.rensarix.starter.ui.setting.loadrecord.RecordTypeSelectedActivity
import com.rensarix.starter.ui.setting.loadrecord.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialsTest {

    /** The page the tutorial screen opened by this intent loads. */
    private fun page(started: Intent): String {
        // setup() takes the activity through create, start and resume before its WebView is read.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, started).setup().get()
        return shadowOf(tutorial.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun importTutorialsOpenTheirPages() {
        StandIn.login(RuntimeEnvironment.getApplication())
        val types = Robolectric.buildActivity(RecordTypeSelectedActivity::class.java).setup().get()
        val pages = listOf(R.id.type_tutorial_wechat, R.id.type_tutorial_alipay, R.id.type_tutorial_others).map {
            // nextStartedActivity removes the intent it returns, so each click's intent is read
            // straight after that click and before the next one.
            types.findViewById<FrameLayout>(it).performClick()
            page(shadowOf(types).nextStartedActivity)
        }
        assertEquals(listOf("tutorials_android_wechat", "tutorials_android_alipay", "tutorials_android_others")
            .map { "https://static.example/tutorial/$it.html" }, pages)

        val rules = Robolectric.buildActivity(CSVRuleActivity::class.java).setup().get()
        rules.findViewById<AppCompatImageView>(R.id.csv_rule_issue).performClick()
        assertEquals("https://static.example/tutorial/custom_csv_rule.html", page(shadowOf(rules).nextStartedActivity))
    }

    @Test
    fun theTutorialListShowsTheServersTutorialsAndOpensOne() {
        StandIn.login(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(TutorialsActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.tutorials_list)
        // The list is not filled by the time setup() returns, so the test waits through
        // StandIn.until for a non-empty adapter before reading any row.
        StandIn.until { (rows.adapter?.itemCount ?: 0) > 0 }
        val shown = Screens.rows(rows)
        // A row is either a layout holding tutorial_name or a bare TextView, and the elvis reads a
        // title from both kinds.
        val names = shown.map { row -> row.findViewById<TextView>(R.id.tutorial_name) ?: row as TextView }
            .map { it.text.toString() }
        assertEquals(listOf("账单导入", "导入微信账单", "导入支付宝账单", "导入其他账单", "自定义导入规则", "记账", "自动记账"), names)

        // Indices in names match positions in shown because both lists come from the same rows in
        // the same order.
        shown[names.indexOf("自动记账")].performClick()
        assertEquals("https://static.example/tutorial/tutorials_android_automatic.html", page(shadowOf(list).nextStartedActivity))
    }
}
