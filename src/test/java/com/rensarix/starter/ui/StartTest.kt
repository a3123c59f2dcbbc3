/*
 * Runs WelcomeActivity and MainActivity under Robolectric after StandIn.start and checks the state
 * each path leaves behind: the statement_read flag in the default MMKV store, the online user in
 * the depository's database and liveDataUserInfo, and which screen is started next. Dialogs,
 * navigation and database changes finish later than the click that causes them, so the checks poll
 * with StandIn.until rather than asserting at once. Database reads go through inDatabase, which
 * runs the query on a separate thread while the test thread waits. The first-run tests clear the
 * flag and log out first, so the privacy dialog comes before the login screen.
 */
package com.rensarix.starter.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.DepositoryImpl
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.authority.LoginPhoneActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The program's start (WelcomeActivity): the privacy statement on a first run and a saved
 * session; the session's end in MainActivity: an expired token and logging out.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Getters, so each use reads the current application and the depository for it instead of
     * holding a reference.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val depository get() = Depository.instance(app) as DepositoryImpl

    @Before
    fun setUp() {
        StandIn.start()
    }

    private fun launch(): WelcomeActivity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    private fun privacyDialog(): AlertDialog {
        // Waits until a dialog is showing, then casts it so its buttons can be fetched with the
        // DialogInterface constants.
        StandIn.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The screen the start goes on to, after its half-second wait. */
    private fun next(screen: Activity): Intent {
        // Each poll advances the main looper's clock by 100 ms, so the half-second wait passes
        // after about five polls. peek looks without consuming, and nextStartedActivity then takes
        // the intent.
        StandIn.until {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(screen).peekNextStartedActivity() != null
        }
        return shadowOf(screen).nextStartedActivity
    }

    private fun firstRunLoggedOut() {
        // With statement_read false the launch must show the privacy statement. After logging out,
        // the test waits for the stored online user to be gone, so agreeing leads to login and not
        // to a saved session.
        MMKV.defaultMMKV().encode("statement_read", false)
        depository.logout()
        StandIn.until { onlineUser() == null }
    }

    @Test
    fun firstRunShowsThePrivacyStatementAndAgreeingLeadsToLogin() {
        firstRunLoggedOut()
        val welcome = launch()
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginPhoneActivity::class.java.name, next(welcome).component!!.className)
        assertTrue(welcome.isFinishing)
        assertTrue(MMKV.defaultMMKV().decodeBool("statement_read", false))
    }

    @Test
    fun refusingClosesTheAppAndTheStatementIsAskedAgainNextTime() {
        firstRunLoggedOut()
        val welcome = launch()
        val asked = privacyDialog()
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // One second covers the half-second wait, so a next screen would already have been
        // started; none may be.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(welcome.isFinishing)
        assertNull(shadowOf(welcome).peekNextStartedActivity())

        // A second launch must show a new dialog, so the refusal left the statement unread.
        launch()
        assertTrue(privacyDialog() !== asked)
    }

    @Test
    fun aSavedSessionResumesInMainActivityWithItsAccountTabs() {
        StandIn.login(app)
        // Code 0 marks success. The category's first argument is the same text that must appear as
        // the second tab.
        assertEquals(0, StandIn.await(depository.insertCategory(RequestCategoryInsert("现金", "100", "￥", 1))).code)
        MMKV.defaultMMKV().encode("statement_read", true)
        val welcome = launch()
        val home = next(welcome)
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // With statement_read true, no dialog at all may appear.
        assertNull(ShadowDialog.getLatestDialog())
        val tabs = openMain(home).findViewById<TabLayout>(R.id.home_tab_layout)
        // Tab texts are read by index and compared as a whole list, so an extra, missing or
        // reordered tab keeps the wait going.
        StandIn.until { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } == listOf("全部", "现金") }
    }

    private fun openMain(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The danger dialog the screen shows, answered with 确定. */
    private fun confirm(message: String) {
        StandIn.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The message is read from the danger_message view, and the ok view is clicked directly,
        // so this dialog is handled by its own ids and not by AlertDialog buttons.
        assertEquals(message, dialog.findViewById<TextView>(R.id.danger_message).text.toString())
        dialog.findViewById<View>(R.id.ok).performClick()
    }

    private fun <T> inDatabase(query: () -> T): T {
        var result: T? = null
        // join waits for the thread to end, and everything the thread wrote is then visible to the
        // test thread, so result holds the query's value.
        Thread { result = query() }.apply { start() }.join()
        // T may itself be nullable, as it is for onlineUser, so a null result passes through the
        // cast.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun onlineUser(): UserEntity? = inDatabase { depository.database.userDao().getOnlineUser() }

    @Test
    fun loggingOutFromTheDrawerClearsTheCachedDataAndShowsLogin() {
        val user = StandIn.login(app)
        val main = openMain()
        // Waiting until categories are cached makes the later empty check show that logout removed
        // them, not that they were never loaded.
        StandIn.until { inDatabase { depository.database.categoryDao().query(user.id) }.isNotEmpty() }
        main.findViewById<View>(R.id.menu_swipe_logout).performClick()
        confirm("是否登出？")
        assertEquals(LoginPhoneActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        // Both the in-memory user and the stored online user must be cleared, and both are checked
        // on every poll.
        StandIn.until { depository.liveDataUserInfo.value == null && onlineUser() == null }
        StandIn.until { inDatabase { depository.database.categoryDao().query(user.id) }.isEmpty() }
    }

    @Test
    fun aTokenTheServerNoLongerTakesAsksToLogInAgain() {
        // a session of one second (the stand-in's setting), which then runs out
        System.setProperty("standin.tokenLifetime", "1")
        // The property is set only around login and cleared in finally even if login throws, so
        // later tests don't get the one-second lifetime.
        try {
            StandIn.login(app)
        } finally {
            System.clearProperty("standin.tokenLifetime")
        }
        // 1100 ms is past the one-second lifetime, so the session MainActivity opens with has
        // already expired.
        Thread.sleep(1100)
        val main = openMain()
        confirm("需要重新登录")
        assertEquals(LoginPhoneActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        StandIn.until { depository.liveDataUserInfo.value == null && onlineUser() == null }
    }
}
