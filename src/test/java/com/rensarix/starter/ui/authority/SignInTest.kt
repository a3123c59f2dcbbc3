/*
 * Drives each sign-in screen under Robolectric after StandIn.start: one-tap login from the SIM
 * number, phone and SMS-code login, email login, the three-screen registration, the mailed
 * password reset, and the agreement and privacy links. Screens are built with open and destroyed
 * in tearDown. Chains follow the app: each step takes the intent a screen started and builds the
 * next screen from it, so extras set by one screen reach the next. Success is judged by
 * MainActivity starting and by a field of liveDataUserInfo. Each refusal is judged by its alert
 * text, and where checked, by no activity having been started. Accounts made with register go
 * straight through the depository, without any screen.
 */
package com.rensarix.starter.ui.authority

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.ui.setting.SettingActivity
import com.rensarix.starter.ui.setting.privacy.PrivacyActivity
import com.rensarix.starter.ui.setting.statement.StatementActivity
import cn.smssdk.SMSSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The sign-in jobs from their screens as the app opens them, against the backend stand-in and the
 * SMS and one-tap stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val depository get() = Depository.instance(app)
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        StandIn.start()
    }

    @After
    fun tearDown() {
        // One-tap login depends on standin.sim.phone, so clearing it here keeps a failed test from
        // leaving a SIM number for the next one.
        System.clearProperty("standin.sim.phone")
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
    }

    private fun tick(screen: Activity, id: Int) {
        // Sets the box directly instead of clicking it, so ticking twice leaves it ticked rather
        // than toggling it off.
        screen.findViewById<CheckBox>(id).isChecked = true
    }

    /** The text of the alert the screen shows last. */
    private fun alert(screen: Activity) = StandIn.alert(screen)

    private fun awaitAlert(screen: Activity, text: String) = StandIn.until { alert(screen) == text }

    private fun started(screen: Activity): Intent {
        // Waits for any started activity, then consumes it, so successive calls return screens in
        // the order they were started.
        StandIn.until { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    private fun assertOpensHome(screen: Activity) =
        assertEquals(MainActivity::class.java.name, started(screen).component!!.className)

    /**
     * Same digit scheme with 139 in front: nanoTime 42 gives 13900000042.
     */
    private fun newPhone() = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /**
     * Registers with the fixed name tester; code 0 is success.
     */
    private fun register(email: String, password: String) =
        assertEquals(0, StandIn.await(depository.register(RequestRegister("tester", password, email))).code)

    private fun loginByEmail(screen: Activity, email: String, password: String) {
        type(screen, R.id.login_input_email, email)
        type(screen, R.id.login_input_password, password)
        click(screen, R.id.login_btn_login)
    }

    @Test
    fun oneTapLoginWithTheSimsNumberElseTheAppsAlert() {
        val phone = newPhone()
        System.setProperty("standin.sim.phone", phone)
        // With a SIM number set, opening the screen must go straight to MainActivity and log in
        // with that number.
        assertOpensHome(open(LoginPhoneActivity::class.java))
        StandIn.until { depository.liveDataUserInfo.value?.phone == phone }

        // Without the property the screen must show the un_init alert and start nothing.
        System.clearProperty("standin.sim.phone")
        val screen = open(LoginPhoneActivity::class.java)
        awaitAlert(screen, app.getString(R.string.un_init))
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null)
    }

    @Test
    fun loginWithPhoneAndSmsCode() {
        val phone = newPhone()
        val screen = open(LoginCodeActivity::class.java)
        type(screen, R.id.login_code_phone, phone)
        click(screen, R.id.login_code_get_code)
        StandIn.until { SMSSDK.lastCode(phone) != null }
        // The sent code is typed and the box ticked before the click, so both of the login's
        // preconditions hold.
        type(screen, R.id.login_code_number, SMSSDK.lastCode(phone))
        tick(screen, R.id.login_code_check_box)
        click(screen, R.id.login_code_login_button)
        // Changed before the verification comes back: the login is still for the verified number.
        type(screen, R.id.login_code_phone, newPhone())
        assertOpensHome(screen)
        StandIn.until { depository.liveDataUserInfo.value?.phone == phone }
    }

    @Test
    fun codeLoginRefusesAShortNumberAnUntickedAgreementAndAWrongCode() {
        val screen = open(LoginCodeActivity::class.java)
        // Seven digits is too short, so asking for a code gets the phone-number alert.
        type(screen, R.id.login_code_phone, "1380013")
        click(screen, R.id.login_code_get_code)
        awaitAlert(screen, "手机号不正确")

        val phone = newPhone()
        type(screen, R.id.login_code_phone, phone)
        click(screen, R.id.login_code_get_code)
        StandIn.until { SMSSDK.lastCode(phone) != null }
        // Picks whichever fixed code differs from the one sent, so the typed code never matches.
        val wrong = if (SMSSDK.lastCode(phone) == "111111") "222222" else "111111"
        type(screen, R.id.login_code_number, wrong)
        // The box is still unticked, so the agreement alert must come before any report of the
        // wrong code.
        click(screen, R.id.login_code_login_button)
        awaitAlert(screen, "请勾选同意选择框")
        tick(screen, R.id.login_code_check_box)
        click(screen, R.id.login_code_login_button)
        awaitAlert(screen, app.getString(R.string.login_error_code))
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null)
    }

    @Test
    fun emailLoginWithTheAddressTypedAsRegisteredWithCapitals() {
        // The address has capitals, and logging in with the same text must find the account and
        // show the address exactly as it was registered.
        val email = "Mixed" + StandIn.newEmail()
        register(email, "abc12345")
        val screen = open(LoginActivity::class.java)
        tick(screen, R.id.login_check_box)
        loginByEmail(screen, email, "abc12345")
        assertOpensHome(screen)
        StandIn.until { depository.liveDataUserInfo.value?.email == email }
    }

    @Test
    fun emailLoginAlertsForTheAgreementABadAddressAWeakAndAWrongPassword() {
        val email = StandIn.newEmail()
        register(email, "abc12345")
        val screen = open(LoginActivity::class.java)
        // The box is left unticked, so even correct credentials must give the agreement alert
        // first.
        loginByEmail(screen, email, "abc12345")
        awaitAlert(screen, "请勾选同意选择框")
        tick(screen, R.id.login_check_box)
        // Each attempt keeps the box ticked and changes one input, so each alert belongs to one
        // check: the address format, the password rule (eight digits and no letters), and then a
        // valid but wrong password.
        loginByEmail(screen, "not-an-address", "abc12345")
        awaitAlert(screen, "邮箱格式不正确")
        loginByEmail(screen, email, "12345678")
        awaitAlert(screen, "密码为8-20位,数字字母组合")
        loginByEmail(screen, email, "abc123456")
        awaitAlert(screen, "邮箱或密码错误")
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null)
    }

    @Test
    fun registerByNamePasswordAndEmailThenLogIn() {
        val email = StandIn.newEmail()
        val name = open(RegisterActivity::class.java)
        type(name, R.id.register_input, "tester01")
        click(name, R.id.btn_next)
        // The name screen's intent opens the password screen and that screen's intent opens the
        // email screen, so what each screen collects travels on, as the userName and password
        // extras used below show.
        val password = open(RegisterPasswordActivity::class.java, started(name))
        type(password, R.id.register_input_password, "abc12345")
        type(password, R.id.register_input_password_retry, "abc12345")
        click(password, R.id.btn_next)
        val address = open(RegisterEmailActivity::class.java, started(password))
        type(address, R.id.register_input_email, email)
        click(address, R.id.btn_next)

        // Registration must end by starting LoginActivity, and that intent must make it show the
        // alert_msg_register alert.
        val back = started(address)
        assertEquals(LoginActivity::class.java.name, back.component!!.className)
        val login = open(LoginActivity::class.java, back)
        awaitAlert(login, app.getString(R.string.alert_msg_register))
        tick(login, R.id.login_check_box)
        loginByEmail(login, email, "abc12345")
        assertOpensHome(login)
        // The name typed on the first screen must be the logged-in user's name.
        StandIn.until { depository.liveDataUserInfo.value?.name == "tester01" }
    }

    @Test
    fun registrationChecksTheNameThePasswordsAndTheAddress() {
        val name = open(RegisterActivity::class.java)
        click(name, R.id.btn_next)
        awaitAlert(name, "未填写用户名")
        type(name, R.id.register_input, "te st")
        click(name, R.id.btn_next)
        awaitAlert(name, "用户名不能包含空字符")

        // Built without an intent, since only the screen's own checks are tested.
        val password = open(RegisterPasswordActivity::class.java)
        type(password, R.id.register_input_password, "abc12345")
        type(password, R.id.register_input_password_retry, "abc12346")
        click(password, R.id.btn_next)
        awaitAlert(password, app.getString(R.string.register_password_not_match))
        // Matching passwords made only of letters must fail the letter-and-digit rule.
        type(password, R.id.register_input_password, "abcdefgh")
        type(password, R.id.register_input_password_retry, "abcdefgh")
        click(password, R.id.btn_next)
        awaitAlert(password, "密码为8-20位,数字字母组合")

        val taken = StandIn.newEmail()
        register(taken, "abc12345")
        // The extras supply a name and password, so only the address is checked here.
        val address = open(RegisterEmailActivity::class.java,
            Intent().putExtra("userName", "tester02").putExtra("password", "abc12345"))
        type(address, R.id.register_input_email, "tester@")
        click(address, R.id.btn_next)
        awaitAlert(address, "邮箱格式不正确")
        // A well-formed address registered just above must be refused as taken.
        type(address, R.id.register_input_email, taken)
        click(address, R.id.btn_next)
        awaitAlert(address, "该邮箱已注册")
        assertTrue(shadowOf(address).peekNextStartedActivity() == null)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val email = StandIn.newEmail()
        register(email, "abc12345")
        val forget = open(ForgetActivity::class.java)
        type(forget, R.id.forget_input_email, email)
        click(forget, R.id.btn_next)
        val change = open(ChangePasswordActivity::class.java, started(forget))
        awaitAlert(change, app.getString(R.string.alert_msg_code_sent))
        // The code is the first run of six digits in the last mail the server holds for this
        // address.
        val mail = StandIn.server.mails().last { it.to() == email }
        val code = Regex("\\d{6}").find(mail.text())!!.value
        type(change, R.id.change_input_password, "new12345")
        type(change, R.id.change_input_password_retry, "new12345")
        type(change, R.id.change_input_password_code, code)
        click(change, R.id.btn_next)

        val back = started(change)
        assertEquals(LoginActivity::class.java.name, back.component!!.className)
        val login = open(LoginActivity::class.java, back)
        awaitAlert(login, app.getString(R.string.alert_msg_change_password))
        tick(login, R.id.login_check_box)
        // After the reset the old password must fail and the new one must open the home screen.
        loginByEmail(login, email, "abc12345")
        awaitAlert(login, "邮箱或密码错误")
        loginByEmail(login, email, "new12345")
        assertOpensHome(login)
    }

    @Test
    fun resetRefusesABadOrUnknownAddressMismatchedPasswordsAndAShortOrWrongCode() {
        val forget = open(ForgetActivity::class.java)
        // An address without an @ fails the format check, and a well-formed fresh one then fails
        // as unregistered.
        type(forget, R.id.forget_input_email, "nobody")
        click(forget, R.id.btn_next)
        awaitAlert(forget, "邮箱格式不正确")
        type(forget, R.id.forget_input_email, StandIn.newEmail())
        click(forget, R.id.btn_next)
        awaitAlert(forget, "该邮箱未注册")

        val email = StandIn.newEmail()
        register(email, "abc12345")
        // Opened with only an email extra, so its checks can be run one at a time.
        val change = open(ChangePasswordActivity::class.java, Intent().putExtra("email", email))
        type(change, R.id.change_input_password, "new12345")
        type(change, R.id.change_input_password_retry, "new12346")
        click(change, R.id.btn_next)
        awaitAlert(change, app.getString(R.string.alert_msg_password_not_match))
        type(change, R.id.change_input_password_retry, "new12345")
        // Five digits get the too-short alert. Six digits pass that check, then fail because no
        // code was requested for this address.
        type(change, R.id.change_input_password_code, "12345")
        click(change, R.id.btn_next)
        awaitAlert(change, app.getString(R.string.alert_msg_input_too_short))
        type(change, R.id.change_input_password_code, "123456")
        click(change, R.id.btn_next)
        awaitAlert(change, "验证码错误或已过期")
        assertTrue(shadowOf(change).peekNextStartedActivity() == null)
    }

    @Test
    fun agreementAndPrivacyPagesOpenFromBothLoginScreensAndTheSettings() {
        StandIn.login(app)
        // Each screen maps to its agreement link id and then its privacy link id, and both login
        // screens share the same ids.
        val links = mapOf(LoginActivity::class.java to (R.id.login_statement to R.id.login_privacy),
            LoginCodeActivity::class.java to (R.id.login_statement to R.id.login_privacy),
            SettingActivity::class.java to (R.id.statement to R.id.privacy))
        for ((type, link) in links) {
            val screen = open(type)
            click(screen, link.first)
            // started consumes the agreement intent, so the privacy click afterwards is read as a
            // fresh start. The check inside confirms which screen was targeted.
            val agreement = open(StatementActivity::class.java, started(screen).also {
                assertEquals(StatementActivity::class.java.name, it.component!!.className)
            })
            assertEquals("用户协议", agreement.findViewById<TextView>(R.id.bar_title).text.toString())
            // Only the start of the loaded address is checked: the page must be loaded over https.
            assertTrue(shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://"))

            click(screen, link.second)
            val privacy = open(PrivacyActivity::class.java, started(screen).also {
                assertEquals(PrivacyActivity::class.java.name, it.component!!.className)
            })
            assertEquals("隐私政策", privacy.findViewById<TextView>(R.id.bar_title).text.toString())
            assertTrue(shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://"))
        }
    }
}
