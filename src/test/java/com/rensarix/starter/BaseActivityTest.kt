/*
 * Tests BaseActivity's slide-in alert, which is added as the last child of the content view and
 * leaves after its duration or on a tap. Also tests session-timeout handling, which should give a
 * dialogHelper only to an activity that is still alive.
 */
package com.rensarix.starter

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.DepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.CancelListener
import unnamed.DismissListener

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun alertShowsItsTimeThenGoesAndATapTakesItAwayAtOnce() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val events = ArrayList<String>()

        activity.showAlert("保存成功", BaseActivity.AlertStyle.SECCUESS, 1000,
            CancelListener { events.add("cancel") }, DismissListener { events.add("dismiss") })
        // The alert is taken as the newest child of android.R.id.content.
        val alert = content.getChildAt(content.childCount - 1)
        assertEquals("保存成功", alert.findViewById<TextView>(R.id.message).text.toString())
        // At 900 ms the 1000 ms alert must still be attached. Two seconds later it must be gone,
        // with only the dismiss callback fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertTrue(alert.parent === content)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(alert.parent === content)
        assertEquals(listOf("dismiss"), events)

        activity.showAlert(R.string.app_name, BaseActivity.AlertStyle.ERROR, 1000,
            CancelListener { events.add("cancel") }, DismissListener { events.add("dismiss") })
        // A tap ends the second alert with cancel alone; the expected list holds no second
        // dismiss.
        content.getChildAt(content.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("dismiss", "cancel"), events)
    }

    @Test
    fun aTimedOutSessionAsksTheOpenScreensOnly() {
        val open = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // This activity is taken through destroy, so it must not get a dialogHelper when the
        // timeout is broadcast.
        val closed = Robolectric.buildActivity(BaseActivity::class.java).setup().pause().stop().destroy().get()
        (Depository.instance(open) as DepositoryImpl).userManager.onUserTokenTimeOut(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(open.dialogHelper)
        assertNull(closed.dialogHelper)
    }
}
