/*
 * Drives PermissionActivity's askPermissions block under Robolectric and records every callback as
 * a string in events, so each test checks the order of explanation, denial and grant against one
 * expected list. ask builds a fresh activity and registers onDenied, onGranted and a requestBy
 * step that logs the permissions and passes the chosen answer to process. answer then reads the
 * request Robolectric recorded and feeds a result for it back through onRequestPermissionsResult.
 * events is cleared between phases, so each assertion sees only the calls made since.
 */
package com.rensarix.starter.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import androidx.appcompat.app.AlertDialog
import com.rensarix.starter.BaseFragment
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {

    /**
     * Each callback appends one entry here. JUnit 4 creates a new instance for each test, so the
     * list starts empty in every test.
     */
    private val events = ArrayList<String>()

    // A screen asking for the calendar as SettingActivity does; proceed is the user's answer to
    // the explanation.
    private fun ask(proceed: Boolean): PermissionActivity {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        activity.askPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR)) {
            onDenied { events.add("denied") }
            onGranted { events.add("granted") }
            // The entry is "explain " plus the permissions joined with ", ", so one permission
            // gives exactly the string asserted below. process(proceed) passes the user's answer
            // on; with false the test expects no system request and a denied callback.
            requestBy { permissions, process -> events.add("explain " + permissions.joinToString()); process(proceed) }
        }
        return activity
    }

    private fun answer(activity: PermissionActivity, result: Int) {
        // Throws if no request was recorded, so answer is only used after ask(true) for a
        // permission that is not yet held.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR), request.requestedPermissions.toList())
        // One result for the single requested permission, so that result alone decides between
        // granted and denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    @Test
    fun grantedRunsAtOnceMissingIsExplainedThenAskedAndARefusalRejects() {
        // the user declines the explanation: the system is not asked
        assertNull(shadowOf(ask(false)).lastRequestedPermission)
        assertEquals(listOf("explain android.permission.WRITE_CALENDAR", "denied"), events)

        // the user goes on: the system's answer decides
        events.clear()
        // Two separate activities, each explained once, one answered with denied and one with
        // granted.
        answer(ask(true), PackageManager.PERMISSION_DENIED)
        answer(ask(true), PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("explain android.permission.WRITE_CALENDAR", "denied",
            "explain android.permission.WRITE_CALENDAR", "granted"), events)

        // already held: success at once, no explanation
        events.clear()
        // Granting at the application level means the permission is already held, so the next ask
        // must report success without calling requestBy.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        ask(true)
        assertEquals(listOf("granted"), events)
    }

    @Test
    fun aFragmentsRequestIsExplainedAndItsAnswerComesBackToTheFragment() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val fragment = BaseFragment()
        // commitNow attaches the fragment synchronously, so it already has its activity when
        // requestPermissions is called.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        fragment.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION) { events.add("granted") }

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive-button click accepts the fragment's explanation dialog. Idling the main
        // looper runs the work that click queued, so the system request exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        // The grant goes to the activity, but the recorded event shows it reached the fragment's
        // callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("granted"), events)
    }
}
