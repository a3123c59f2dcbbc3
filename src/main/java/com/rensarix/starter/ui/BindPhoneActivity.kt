/*
 * Binds a new phone number to the signed-in user once an SMS code sent to that number is verified.
 * onCreate wires the buttons, starts loading the user and registers smsEventHandler with SMSSDK.
 * The get-code button validates the typed number, starts a 60-second countdown and requests a code
 * for it, and the save button validates the number and the code and then submits both. When the
 * SDK reports the code verified, smsEventHandler calls bindPhone, which sends submittedPhone to
 * the server and, on success, stores it locally and finishes with RESULT_OK.
 */
package com.rensarix.starter.ui

import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.smssdk.wrapper.TokenVerifyResult
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginBindPhone
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.mob.MobSDK
import unnamed.InputValidator
import unnamed.LogUtil
import unnamed.StatusLevel
import unnamed.UserViewModel

class BindPhoneActivity : BaseActivity() {
    private val validator = InputValidator()
    private val viewModel: UserViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    /**
     * Kept so resetCodeButton and onDestroy can cancel it. Each call to startCountdown replaces
     * it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Null until the callback from fetchUserInfo sets it. validatePhone refuses every action while
     * it is missing.
     */
    var user: UserEntity? = null
    /**
     * Set to false by sendCode and to true by submitCode. The failure branch of smsEventHandler
     * uses it to tell a wrong code from a failed request.
     */
    var codeSubmitted = false
    // The number whose code was submitted; it is the one bound once the code is verified.
    private var submittedPhone = ""

    private val smsEventHandler = object : EventHandler() {
        // Views are touched only inside runOnUiThread, while logging runs directly in the
        // callback.
        override fun afterEvent(event: Int, result: Int, data: Any) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                when (event) {
                    SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE -> runOnUiThread { bindPhone() }
                    SMSSDK.EVENT_GET_VERIFICATION_CODE -> {
                        val smart = data as Boolean
                        if (!smart) LogUtil.logMessage("获取短信验证码成功", StatusLevel.SUCCESS)
                    }
                    SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE -> {}
                    SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES -> {}
                    9 -> {
                        // token verification: the result is not used here
                        val res = data as TokenVerifyResult
                    }
                }
            } else {
                // With result 0, a submitted code is reported as wrong. Otherwise the request is
                // reported as failed and the countdown is reset so the user can retry at once. Any
                // other result carries a Throwable, which is only printed.
                if (result == 0) {
                    if (codeSubmitted) {
                        runOnUiThread { showAlert(R.string.wrong_code, AlertStyle.INFO) }
                        LogUtil.logMessage("验证码错误", StatusLevel.ERROR)
                    } else {
                        runOnUiThread {
                            resetCodeButton()
                            showAlert(R.string.get_code_fail, AlertStyle.INFO)
                        }
                        LogUtil.logMessage("获取短信验证码失败", StatusLevel.ERROR)
                    }
                } else {
                    val throwable = data as Throwable
                    throwable.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class's onCreate sees it.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        setupListeners()
        observeUser()
        // Reports the privacy consent to the SDK before any code can be requested.
        MobSDK.submitPolicyGrantResult(true, null)
        SMSSDK.registerEventHandler(smsEventHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks from writing to views after destroy, and unregisters the handler so later
        // SDK results no longer reach this instance.
        countDownTimer?.cancel()
        SMSSDK.unregisterEventHandler(smsEventHandler)
    }

    fun setupListeners() {
        findViewById<AppCompatImageView>(R.id.bind_phone_close).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.bind_phone_save).setOnClickListener { submitForm() }
        findViewById<AppCompatTextView>(R.id.bind_phone_get_code).setOnClickListener { sendCode() }
    }

    fun observeUser() {
        viewModel.fetchUserInfo {
            user = it
        }
    }

    fun submitForm() {
        val phone = findViewById<AppCompatEditText>(R.id.bind_phone_input).text.toString()
        val code = findViewById<AppCompatEditText>(R.id.bind_phone_code_input).text.toString()
        // The phone and the code are passed on together so that submitCode can remember which
        // number was checked.
        if (validateInputs(phone, code)) submitCode(phone, code)
    }

    /**
     * Runs validatePhone (which also checks the user) and then the code. The first failure alerts
     * and stops, so at most one alert appears.
     */
    fun validateInputs(phone: String, code: String): Boolean {
        if (user == null) {
            showAlert(R.string.get_user_info_fail, AlertStyle.INFO)
            return false
        }
        if (!validatePhone(phone)) return false
        val errCode = validator.validateCode(code)
        if (!errCode.isNullOrEmpty()) {
            showAlert(errCode, AlertStyle.INFO)
            return false
        }
        return true
    }

    /**
     * Unlike binding an email, the code is sent to the number typed in the field, not to the
     * account's phone.
     */
    fun sendCode() {
        val phone = findViewById<AppCompatEditText>(R.id.bind_phone_input).text.toString()
        if (validatePhone(phone)) {
            codeSubmitted = false
            startCountdown()
            SMSSDK.getVerificationCode("86", phone)
        }
    }

    /**
     * Shared by sendCode and validateInputs. Returns false with an alert when the user is not
     * loaded or the validator returns a non-empty message.
     */
    fun validatePhone(phone: String): Boolean {
        if (user == null) {
            showAlert(R.string.get_user_info_fail, AlertStyle.INFO)
            return false
        }
        val errPhone = validator.validatePhone(phone)
        if (!errPhone.isNullOrEmpty()) {
            showAlert(errPhone, AlertStyle.INFO)
            return false
        }
        return true
    }

    fun submitCode(phone: String, code: String) {
        codeSubmitted = true
        // Stored before the SMS call so that bindPhone, run later from the SDK callback, binds the
        // number that was checked even if the field has changed since.
        submittedPhone = phone
        SMSSDK.submitVerificationCode("86", phone, code)
    }

    fun startCountdown() {
        // Runs for 60 s with a tick each second. For example, 42500 ms left shows 42500 / 1000 =
        // 42, and the button stays disabled until onFinish re-enables it.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                resetCodeButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<AppCompatTextView>(R.id.bind_phone_get_code).isEnabled = false
                findViewById<AppCompatTextView>(R.id.bind_phone_get_code).text =
                    "已发送(${millisUntilFinished / 1000})"
            }
        }.also { it.start() }
    }

    fun resetCodeButton() {
        // Cancelling first keeps a running timer from disabling the button again on its next tick.
        countDownTimer?.cancel()
        findViewById<AppCompatTextView>(R.id.bind_phone_get_code).isEnabled = true
        findViewById<AppCompatTextView>(R.id.bind_phone_get_code).text = "重新获取验证码"
    }

    fun bindPhone() {
        showLoading()
        val phone = submittedPhone
        // The observer is bound to this activity's lifecycle. hideLoading runs for both outcomes.
        // On success, the local phone is updated before RESULT_OK is set and the screen closes.
        viewModel.bindPhone2(LoginBindPhone(phone, user!!.id)).observe(this, Observer<ApiResult<String>> { apiResult ->
            hideLoading()
            apiResult.setSuccess {
                viewModel.updatePhone(phone) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            apiResult.setError {
                // Falls back to a fixed message when the server sends no msg.
                showAlert(it.msg ?: "绑定手机号失败", AlertStyle.ERROR)
            }
        })
    }
}
