/*
 * Signs a user in with a phone number and an SMS code: the user asks for a code, which starts a
 * 60-second countdown on the request button and has SMSSDK send it, then submits the code for
 * checking. The event handler is registered in onCreate and unregistered in onDestroy, and it
 * receives every SDK result. A successful result for one event code runs loginByCode on the UI
 * thread, which logs in through the view model and opens MainActivity. The codeSubmitted flag lets
 * the handler's failure branch show either a code error or a phone error.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.smssdk.wrapper.TokenVerifyResult

import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.setting.privacy.PrivacyActivity
import com.rensarix.starter.ui.setting.statement.StatementActivity
import com.mob.MobSDK

import unnamed.InputValidator
import unnamed.LogUtil
import androidx.lifecycle.Observer
import unnamed.StatusLevel

class LoginCodeActivity : AuthorityActivity() {
    var validator = InputValidator()

    /**
     * False after each code request and true after each submission; the handler reads it through
     * getCodeSubmitted to choose which failure alert to show.
     */
    private var codeSubmitted = false
    // The number whose code was submitted; the login after its verification is for this number.
    private var submittedPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_code)
        setupListeners()
        MobSDK.submitPolicyGrantResult(true, null)
        // The handler is an instance field that refers to this activity, and this registration is
        // paired with the unregister call in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onTick from writing to this activity's views once it is
        // destroyed.
        countDownTimer?.cancel()
        SMSSDK.unregisterEventHandler(smsEventHandler)
    }

    fun login() {
        val phone = findViewById<AppCompatEditText>(R.id.login_code_phone).text.toString()
        val verificationCode = findViewById<AppCompatEditText>(R.id.login_code_number).text.toString()
        // checkInputs shows its own alert for the first failed check, so nothing more is needed
        // here when it returns false.
        if (checkInputs(phone, verificationCode)) {
            submitCode(phone, verificationCode)
        }
    }

    fun setupListeners() {
        findViewById<AppCompatTextView>(R.id.login_code_get_code).setOnClickListener {
            requestCode()
        }
        findViewById<AppCompatButton>(R.id.login_code_login_button).setOnClickListener {
            login()
        }
        // The checkbox gets a no-op listener; its checked state is only read in checkInputs.
        findViewById<AppCompatCheckBox>(R.id.login_code_check_box).setOnClickListener(EmptyClickListener)
        findViewById<AppCompatTextView>(R.id.login_statement).setOnClickListener {
            this@LoginCodeActivity.startActivity(Intent(this@LoginCodeActivity, StatementActivity::class.java))
        }
        findViewById<AppCompatTextView>(R.id.login_privacy).setOnClickListener {
            this@LoginCodeActivity.startActivity(Intent(this@LoginCodeActivity, PrivacyActivity::class.java))
        }
    }

    val smsEventHandler: EventHandler = (object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any) {
            // Only -1 takes the success branch and 0 the failure branch; any other value has a
            // Throwable as data, which is printed.
            if (result == -1) {
                if (event == 3) {
                    // loginByCode uses submittedPhone rather than the field's current text, so
                    // editing the number after submitting does not change which number logs in.
                    runOnUiThread(Runnable { loginByCode() })
                } else if (event == 2) {
                    // data is cast to Boolean for this event, and the success message is logged
                    // only when it is false.
                    if ((data as Boolean) == false) {
                        LogUtil.logMessage("获取短信验证码成功", StatusLevel.SUCCESS)
                    }
                } else if (event == 8) {
                    // not handled
                } else if (event == 1) {
                    // not handled
                } else if (event == 9) {
                    val tokenVerifyResult = data as TokenVerifyResult
                }
            } else if (result == 0) {
                // True means the latest action was a code submission, so the failure is shown as a
                // wrong code; false means a code request failed, so the countdown is stopped and
                // the button re-enabled for another try.
                if (getCodeSubmitted()) {
                    runOnUiThread(Runnable { showAlert(R.string.login_error_code, BaseActivity.AlertStyle.INFO) })
                    LogUtil.logMessage("验证码错误", StatusLevel.ERROR)
                } else {
                    runOnUiThread(Runnable {
                        resetGetCodeButton()
                        showAlert(R.string.login_error_phone, BaseActivity.AlertStyle.INFO)
                    })
                    LogUtil.logMessage("获取短信验证码失败", StatusLevel.ERROR)
                }
            } else {
                (data as Throwable).printStackTrace()
            }
        }
    })

    private var countDownTimer: CountDownTimer? = null
    /**
     * If the number fails validation, this returns before the countdown starts, so the button
     * stays enabled.
     */
    fun requestCode() {
        val phone = findViewById<AppCompatEditText>(R.id.login_code_phone).text.toString()
        if (!validatePhone(phone)) {
            return
        }
        // Cleared so that a failure reported for this request is shown as a phone error, not a
        // code error.
        codeSubmitted = false
        // The countdown starts before the SDK reports back; if sending fails, the handler's
        // failure branch resets the button.
        startCountDown()
        SMSSDK.getVerificationCode("86", phone)
    }

    fun getCodeSubmitted(): Boolean {
        return codeSubmitted
    }

    fun validatePhone(phone: String): Boolean {
        val phoneError = validator.validatePhone(phone)
        if (!phoneError.isNullOrEmpty()) {
            showAlert(phoneError, BaseActivity.AlertStyle.INFO)
            return false
        }
        return true
    }

    fun startCountDown() {
        // Cancelling any earlier timer keeps two countdowns from writing to the same button.
        countDownTimer?.cancel()
        // 60000 ms in all, with a tick every 1000 ms; the label shows whole seconds left, so 42500
        // ms remaining shows 42.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                resetGetCodeButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                // The button is disabled on every tick and is enabled again only through
                // resetGetCodeButton.
                findViewById<AppCompatTextView>(R.id.login_code_get_code).isEnabled = false
                findViewById<AppCompatTextView>(R.id.login_code_get_code).text = "已发送(${(millisUntilFinished / 1000)})"
            }
        }.start()
    }

    fun resetGetCodeButton() {
        // Cancelling here matters when the reset comes from a failed send: it stops a later tick
        // from disabling the button again.
        countDownTimer?.cancel()
        findViewById<AppCompatTextView>(R.id.login_code_get_code).isEnabled = true
        findViewById<AppCompatTextView>(R.id.login_code_get_code).text = "重新获取验证码"
    }

    fun submitCode(phone: String, verificationCode: String) {
        // Set before the SDK call so that a failure for this submission is read as a wrong code.
        codeSubmitted = true
        submittedPhone = phone
        SMSSDK.submitVerificationCode("86", phone, verificationCode)
    }

    /**
     * Checks run in order (phone, code, agreement checkbox), and only the first failure is shown.
     */
    fun checkInputs(phone: String, verificationCode: String): Boolean {
        if (!validatePhone(phone)) {
            return false
        }
        val codeError = validator.validateCode(verificationCode)
        if (!codeError.isNullOrEmpty()) {
            showAlert(codeError, BaseActivity.AlertStyle.INFO)
            return false
        }
        if (!findViewById<AppCompatCheckBox>(R.id.login_code_check_box).isChecked) {
            showAlert("请勾选同意选择框", BaseActivity.AlertStyle.INFO)
            return false
        }
        return true
    }

    fun loginByCode() {
        // The loading indicator is hidden in both the success and the error block.
        showLoading()
        // The observer is tied to this activity's lifecycle; on success, finishing this activity
        // keeps the login screen out of the back stack behind MainActivity.
        viewModel.loginByPhone(submittedPhone).observe(this, object : Observer<ApiResult<UserEntity>> {
            override fun onChanged(t: ApiResult<UserEntity>) {
                t.setSuccess {
                    hideLoading()
                    startActivity(Intent(this@LoginCodeActivity, MainActivity::class.java))
                    finish()
                }
                t.setError {
                    hideLoading()
                    // A null error message falls back to a fixed text.
                    showAlert(it.msg ?: "登录失败,请稍后重试", BaseActivity.AlertStyle.ERROR)
                }
            }
        })
    }

    /**
     * A stateless singleton, so one instance serves as the checkbox's no-op listener.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //do nothing
        }
    }
}
