/*
 * Tests FellBackActivity opened on its own. Sending nothing, or only spaces, gives the
 * enter-feedback alert. A real text finishes the screen with RESULT_OK and reaches the server
 * together with the user's email. A user who logged in by phone without an email gets the
 * bind-email alert instead of sending.
 */
package com.rensarix.starter.ui.setting.fellback

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.setting.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Received

@RunWith(RobolectricTestRunner::class)
class FellBackTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun feedbackReachesTheServerAndAnEmptyTextGivesTheAlert() {
        val user = StandIn.login(app)
        val screen = Robolectric.buildActivity(FellBackActivity::class.java).setup().get()
        val input = screen.findViewById<AppCompatEditText>(R.id.input_fell)
        val send = screen.findViewById<AppCompatButton>(R.id.btn_fell_send)
        send.performClick()
        assertEquals("请输入反馈内容", Screens.alert(screen))
        input.setText("   ")
        send.performClick()
        assertEquals("请输入反馈内容", Screens.alert(screen))

        // The user id makes the text unique to this run, so the last feedback the server received
        // can be matched to it.
        input.setText("希望能按月导出账单 ${user.id}")
        send.performClick()
        StandIn.until { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val sent = Received.feedback(StandIn.server).last()
        assertTrue(sent, sent.contains("希望能按月导出账单 ${user.id}") && sent.contains(user.email))
    }

    @Test
    fun feedbackWithoutABoundEmailAsksToBindOne() {
        // phoneUser logs in with a phone number only, which leaves the account without an email.
        Screens.phoneUser(app)
        val screen = Robolectric.buildActivity(FellBackActivity::class.java).setup().get()
        screen.findViewById<AppCompatEditText>(R.id.input_fell).setText("建议")
        screen.findViewById<AppCompatButton>(R.id.btn_fell_send).performClick()
        assertEquals("请先绑定邮箱后再提交反馈", Screens.alert(screen))
    }
}
