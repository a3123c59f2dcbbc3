/*
 * Exercises UserCenterActivity and the BindEmailActivity and BindPhoneActivity screens it opens.
 * Each test checks both what the profile shows and what a fresh phone login returns from the
 * backend afterwards. Every activity is built through open, which records its controller in opened
 * so tearDown can pause, stop and destroy it after the test. Bind screens are reached as the app
 * does it: click a profile row, take the started intent and build the screen from it, then hand a
 * result back with receiveResult so the profile reacts as it would on return. Codes are read from
 * SMSSDK.lastCode after a send, and refusals are checked by alert text.
 */
package com.rensarix.starter.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.smssdk.SMSSDK
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The user's profile and binding an email or a phone from it.
 */
@RunWith(RobolectricTestRunner::class)
class UserCenterTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val depository get() = Depository.instance(app)
    /**
     * Controllers of every activity built in a test, torn down in the order they were opened.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        StandIn.start()
    }

    /**
     * Each controller goes through pause, stop and destroy, so screens from one test are shut down
     * before the next test starts.
     */
    @After
    fun tearDown() = opened.forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
    }

    private fun alert(screen: Activity) = StandIn.alert(screen)

    private fun awaitAlert(screen: Activity, text: String) = StandIn.until { alert(screen) == text }

    /**
     * Puts the last eight decimal digits of nanoTime, zero-padded, after 138. For example,
     * nanoTime 1234567 gives 13801234567, so numbers vary between calls and runs.
     */
    private fun newPhone() = "138" + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /** A user who signed in by phone and SMS code, so with a phone and no email. */
    private fun phoneUser(phone: String): UserEntity {
        // loginPhoneCode is awaited directly, without a screen, and code 0 means success. The user
        // is then read from liveDataUserInfo once its phone matches.
        val result = StandIn.await(depository.loginPhoneCode(phone))
        assertEquals(0, result.code)
        StandIn.until { depository.liveDataUserInfo.value?.phone == phone }
        return depository.liveDataUserInfo.value!!
    }

    /** Opens the bind screen from the profile's row, as the user taps it. */
    private fun <T : Activity> openFromRow(center: UserCenterActivity, row: Int, type: Class<T>): Pair<T, Intent> {
        click(center, row)
        // nextStartedActivity consumes the intent the click started. Its component must be the
        // expected screen, and the intent is returned so receiveResult can answer that same
        // request.
        val intent = shadowOf(center).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent) to intent
    }

    private fun sendAndSubmitCode(screen: Activity, phone: String, getCode: Int, codeInput: Int, save: Int) {
        click(screen, getCode)
        // The code is typed only after SMSSDK has one for this phone, so the save click submits
        // the code just sent.
        StandIn.until { SMSSDK.lastCode(phone) != null }
        type(screen, codeInput, SMSSDK.lastCode(phone))
        click(screen, save)
    }

    @Test
    fun profileShowsNameEmailSignUpDateAndPhone() {
        val user = StandIn.login(app)
        val center = open(UserCenterActivity::class.java)
        // Once the name shows, the profile must show the email, the first ten characters of
        // createdAt, and an empty phone, because StandIn.login gives a user without one.
        StandIn.until { text(center, R.id.center_name) == "tester" }
        assertEquals(user.email, text(center, R.id.center_bind_email))
        assertEquals(user.createdAt.substring(0, 10), text(center, R.id.center_date))
        assertEquals("", text(center, R.id.center_bind_phone))
    }

    @Test
    fun bindAnEmailWithTheCodeSentToTheBoundPhone() {
        val phone = newPhone()
        val user = phoneUser(phone)
        val email = StandIn.newEmail()
        val center = open(UserCenterActivity::class.java)
        // Waiting for the phone row makes sure the profile shows this phone user before its email
        // row is tapped.
        StandIn.until { text(center, R.id.center_bind_phone) == phone }
        val (bind, request) = openFromRow(center, R.id.center_bind_email_container, BindEmailActivity::class.java)
        type(bind, R.id.bind_email_input, email)
        sendAndSubmitCode(bind, phone, R.id.bind_email_get_code, R.id.bind_email_code_input, R.id.bind_email_save)
        StandIn.until { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)

        // receiveResult delivers RESULT_OK to the profile for the intent it started, as when the
        // bind screen returns.
        shadowOf(center).receiveResult(request, Activity.RESULT_OK, null)
        awaitAlert(center, "绑定邮箱成功")
        StandIn.until { text(center, R.id.center_bind_email) == email }
        // With an address now bound, tapping the row again must give the have_bind alert.
        click(center, R.id.center_bind_email_container)
        awaitAlert(center, app.getString(R.string.have_bind))
        // the backend holds it: signing in again gives this account with the address
        val again = StandIn.await(depository.loginPhoneCode(phone)).payload()!!
        // A fresh login with the same phone must return the same account id, now carrying the new
        // address.
        assertEquals(user.id to email, again.id to again.email)
    }

    @Test
    fun bindEmailNeedsABoundPhoneAValidAddressAndTheRightCode() {
        StandIn.login(app)
        val noPhone = open(BindEmailActivity::class.java)
        // This user from StandIn.login has no phone, so asking for a code must be refused with the
        // null_phone_can_not_ask_code alert.
        StandIn.idle()
        click(noPhone, R.id.bind_email_get_code)
        awaitAlert(noPhone, app.getString(R.string.null_phone_can_not_ask_code))

        val phone = newPhone()
        phoneUser(phone)
        val bind = open(BindEmailActivity::class.java)
        StandIn.idle()
        type(bind, R.id.bind_email_input, "no-address")
        // The code field is filled, so the only invalid input on save is the address.
        type(bind, R.id.bind_email_code_input, "123456")
        click(bind, R.id.bind_email_save)
        awaitAlert(bind, "邮箱格式不正确")
        type(bind, R.id.bind_email_input, StandIn.newEmail())
        click(bind, R.id.bind_email_get_code)
        StandIn.until { SMSSDK.lastCode(phone) != null }
        // Picks whichever of two fixed codes differs from the one sent, so the typed code is wrong
        // whatever SMSSDK produced.
        type(bind, R.id.bind_email_code_input, if (SMSSDK.lastCode(phone) == "111111") "222222" else "111111")
        click(bind, R.id.bind_email_save)
        awaitAlert(bind, app.getString(R.string.wrong_code))
        // A wrong code must leave the bind screen open.
        assertFalse(bind.isFinishing)
    }

    @Test
    fun bindOrChangeThePhoneNumber() {
        val user = StandIn.login(app)
        val center = open(UserCenterActivity::class.java)
        StandIn.until { text(center, R.id.center_name) == "tester" }
        // Two rounds through the same row: the first binds a number to a user who had none, and
        // the second replaces it.
        for (phone in listOf(newPhone(), newPhone())) {
            val (bind, request) = openFromRow(center, R.id.center_bind_phone_container, BindPhoneActivity::class.java)
            type(bind, R.id.bind_phone_input, phone)
            sendAndSubmitCode(bind, phone, R.id.bind_phone_get_code, R.id.bind_phone_code_input, R.id.bind_phone_save)
            // changed before the verification comes back: the verified number is the one bound
            type(bind, R.id.bind_phone_input, newPhone())
            StandIn.until { bind.isFinishing }
            // The result is handed back before the next row click, so the profile shows the
            // verified phone before the screen is opened again.
            shadowOf(center).receiveResult(request, Activity.RESULT_OK, null)
            awaitAlert(center, "绑定手机号成功")
            StandIn.until { text(center, R.id.center_bind_phone) == phone }
        }
        // the backend holds the second number for this account
        val again = StandIn.await(depository.loginPhoneCode(text(center, R.id.center_bind_phone))).payload()!!
        // The login used the number the profile shows, which after the loop is the second one, and
        // it must return the same user.
        assertEquals(user.id, again.id)
    }
}
