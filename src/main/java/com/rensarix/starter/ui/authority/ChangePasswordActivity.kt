/*
 * Final step of password reset: the user types a new password twice plus the emailed code, and the
 * view model sends them as a change-password request. The email comes as an intent extra from
 * ForgetActivity and is stored in the view model before the request goes out. On success the user
 * is sent back to LoginActivity with a flag that makes it show a confirmation; on failure an error
 * alert is shown and the user stays here.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.rensarix.base_source.net.request.RequestChangePassword
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.R
import unnamed.KeyboardUtils.hideSoftInput

class ChangePasswordActivity : AuthorityActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun returnToLogin() {
        val intentLogin = Intent(this, LoginActivity::class.java)
        intentLogin.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // 清除栈顶
        // LoginActivity.onResume reads this key, shows its confirmation once, then resets it.
        intentLogin.putExtra("isForget", true) // 表示是忘记密码
        // RESULT_FIRST_USER is 1, so the result code is 1 * 2 * 1000 + 1 = 2001, the same
        // expression LoginActivity uses as the request code when it opens ForgetActivity.
        setResult(RESULT_FIRST_USER * 2 * 1000 + 1)
        startActivity(intentLogin)
    }

    // 初始化视图
    fun initView() {
        setContentView(R.layout.activity_auth_change_password)
        findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener { finish() }

        val inputPassword = findViewById<AppCompatEditText>(R.id.change_input_password)
        val inputPasswordAgain = findViewById<AppCompatEditText>(R.id.change_input_password_retry)
        val inputCode = findViewById<AppCompatEditText>(R.id.change_input_password_code)
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            val inputPasswordStr = inputPassword.text.toString()
            val inputPasswordAgainStr = inputPasswordAgain.text.toString()
            val inputCodeStr = inputCode.text.toString()
            changePassword(inputPasswordStr, inputPasswordAgainStr, inputCodeStr)

        }

        showAlert(R.string.alert_msg_code_sent, AlertStyle.SECCUESS, 2000)

    }

    // 改变密码
    fun changePassword(
        inputPasswordStr: String,
        inputPasswordAgainStr: String,
        inputCodeStr: String
    ) {
        // 验证两次输入的密码是否一致
        if (inputPasswordStr != inputPasswordAgainStr) {
            // The match check runs first, so a mismatch is reported even when the code is wrong
            // too; two empty password fields count as matching.
            showAlert(R.string.alert_msg_password_not_match, AlertStyle.INFO)
            return
        }
        //  验证验证码是否符合六位数的要求
        if (inputCodeStr.length == 6) {

            hideSoftInput(this)
            showLoading()

            viewModel.saveEmail(intent.getStringExtra("email"))

            viewModel.requestChangePassword(
                RequestChangePassword(inputCodeStr, inputPasswordStr)  // 初始化密码重置  的网络请求的参数
            ).observe(this, Observer<ApiResult<String>> {
                it.success = {

                    hideLoading()
                    returnToLogin()

                }
                it.error = {
                    hideLoading()
                    val msg = it.msg
                    if (msg != null) {
                        showAlert(msg, AlertStyle.ERROR)
                    } else {
                        showAlert(R.string.alert_msg_password_reset_failed, AlertStyle.ERROR)
                    }

                }
            })


        } else {
            // Only the length is checked: "12345" gets this alert, while any six characters,
            // digits or not, pass.
            showAlert(R.string.alert_msg_input_too_short, AlertStyle.INFO)
        }
    }
}
