/*
 * Tests the settings screen under Robolectric, each test logging a user in through StandIn and
 * opening SettingActivity with Screens.open. The daily reminder writes a calendar event and a
 * reminder through the content resolver and deletes the event when turned off. The lock row
 * appears only with fingerprint hardware and an enrolled print, and keeps its toggle per user.
 * Rating starts a market intent or alerts when nothing resolves it, feedback round-trips through
 * FellBackActivity with the result handed back, and the tutorial row starts TutorialsActivity.
 * InsertedRow is the cursor the shadow resolver answers queries with, so the screen can read back
 * the inserted event id.
 */
package com.rensarix.starter.ui.setting

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.rensarix.base_source.kv.SettingConfig
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.setting.fellback.FellBackActivity
import com.rensarix.starter.ui.setting.tutorials.TutorialsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun settings(): SettingActivity =
        Screens.open(android.content.Intent(app, SettingActivity::class.java), SettingActivity::class.java)

    /**
     * Robolectric's content resolver keeps what is written to a provider it doesn't have; an inserted
     * row read back by its uri gives the id the uri ends with.
     */
    private class InsertedRow : BaseCursor() {
        // The last path segment of the queried uri; it stays null until a query is made.
        private var id: String? = null
        // For a queried uri ending in /events/7, getString on column 0 then returns "7".
        override fun setQuery(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) {
            id = uri.lastPathSegment
        }
        override fun moveToFirst() = true
        // Only the event id column exists, at index 0; any other name reports -1 as missing.
        override fun getColumnIndex(columnName: String) = if (columnName == CalendarContract.Events._ID) 0 else -1
        override fun getString(columnIndex: Int) = id
        override fun close() {}
    }

    @Test
    fun theDailyReminderWritesItsCalendarEventAndRemovesItWhenTurnedOff() {
        val user = StandIn.login(app)
        val screen = settings()
        val resolver = shadowOf(app.contentResolver)
        resolver.setCursor(InsertedRow())
        val notify = screen.findViewById<AppCompatImageView>(R.id.setting_notify)

        // The first tap shows an AlertDialog whose positive button makes the screen request
        // permissions, which the test then grants by hand because Robolectric does not answer the
        // request itself.
        notify.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.idle()
        // the system grants what the screen asked for
        val asked = shadowOf(screen).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Granting in the shadow app alone does not reach the screen; the result callback has to
        // be called for the screen to go on and write the event.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        val event = resolver.insertStatements.last { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals("每日记账提醒", event.contentValues.getAsString(CalendarContract.Events.TITLE))
        // The last insert is expected to be the reminder row, whose EVENT_ID is the id read back
        // after the event insert; the delete below must name that same id.
        val id = resolver.insertStatements.last().contentValues.getAsString(CalendarContract.Reminders.EVENT_ID)
        assertTrue(notify.isSelected)
        assertTrue(SettingConfig(user.id).isNotify)

        notify.performClick()
        // Turning the toggle off deletes from the events table with the stored id as the only
        // selection argument, and clears isNotify in the user's SettingConfig.
        val removed = resolver.deleteStatements.last()
        assertEquals(CalendarContract.Events.CONTENT_URI, removed.uri)
        assertEquals(listOf(id), removed.selectionArgs.toList())
        assertFalse(SettingConfig(user.id).isNotify)
    }

    @Test
    fun theLockToggleIsKeptPerUserWhereAFingerprintCanUnlock() {
        // With no hardware detected the lock row is gone; it shows once hardware is present and
        // one fingerprint is enrolled.
        val fingerprint = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        assertEquals(View.GONE, settings().findViewById<FrameLayout>(R.id.setting_lock_layout).visibility)
        fingerprint.setIsHardwareDetected(true)
        fingerprint.setDefaultFingerprints(1)

        val user = StandIn.login(app)
        val screen = settings()
        assertEquals(View.VISIBLE, screen.findViewById<FrameLayout>(R.id.setting_lock_layout).visibility)
        screen.findViewById<AppCompatImageView>(R.id.setting_lock).performClick()
        assertTrue(SettingConfig(user.id).isLock)
        // A freshly opened settings screen reads the toggle back from SettingConfig for the same
        // user.
        assertTrue(settings().findViewById<AppCompatImageView>(R.id.setting_lock).isSelected)
        // at the next start the home screen asks for the fingerprint (the sensor answers only a pending scan)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        StandIn.idle()
        fingerprint.authenticationSucceeds()

        // The login that follows makes the per-user check: that user's settings must show the lock
        // off.
        StandIn.login(app)
        assertFalse(settings().findViewById<AppCompatImageView>(R.id.setting_lock).isSelected)
    }

    @Test
    fun rateTheAppOpensTheAppStoreOrSaysThereIsNone() {
        StandIn.login(app)
        val screen = settings()
        screen.findViewById<FrameLayout>(R.id.setting_praise).performClick()
        Screens.confirm()
        // The first rating tap starts a view intent on the market uri that carries the app's
        // package name.
        assertEquals("market://details?id=" + app.packageName, shadowOf(screen).nextStartedActivity.dataString)

        // With activity checking on, Robolectric refuses to start an intent nothing resolves, so
        // the same tap now ends in the screen's no-store alert.
        shadowOf(app).checkActivities(true)
        screen.findViewById<FrameLayout>(R.id.setting_praise).performClick()
        Screens.confirm()
        assertEquals("找不到指定得应用商店", Screens.alert(screen))
    }

    @Test
    fun feedbackSentFromTheSettingsIsThanked() {
        StandIn.login(app)
        val screen = settings()
        screen.findViewById<FrameLayout>(R.id.setting_feedback).performClick()
        val feedback = Screens.follow(screen, FellBackActivity::class.java)
        feedback.second.findViewById<AppCompatEditText>(R.id.input_fell).setText("好用")
        feedback.second.findViewById<AppCompatButton>(R.id.btn_fell_send).performClick()
        StandIn.until { feedback.second.isFinishing }
        // The feedback screen's result is passed to the settings screen by hand, and the settings
        // screen's thanks alert is what the test checks.
        Screens.handBack(feedback, screen)
        assertEquals("感谢您的反馈", Screens.alert(screen))
    }

    @Test
    fun theTutorialListOpensFromTheSettings() {
        StandIn.login(app)
        val screen = settings()
        screen.findViewById<FrameLayout>(R.id.setting_label_tutorial).performClick()
        // Screens.follow checks that the started component is TutorialsActivity, so the test needs
        // no further assertion.
        Screens.follow(screen, TutorialsActivity::class.java)
    }
}
