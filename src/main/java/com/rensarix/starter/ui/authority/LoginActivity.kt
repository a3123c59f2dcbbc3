/*
 * Login screen and hub of the authority flow: it requires the agreement checkbox, validates email
 * and password, and sends a login request through the view model, opening MainActivity and
 * finishing itself on success. Links lead to the forgot-password, register, statement and privacy
 * screens. When reached from the reset or register flow, the "isForget" or "isRegister" extra on
 * its intent makes onResume show a one-time success alert.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.setting.privacy.PrivacyActivity
import com.rensarix.starter.ui.setting.statement.StatementActivity
import unnamed.InputValidator

class LoginActivity : AuthorityActivity() {

    lateinit var inputViewEmail: AppCompatEditText;
    lateinit var inputViewPassword: AppCompatEditText;


    val formValidator = InputValidator()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_auth_login)

        inputViewEmail = findViewById<AppCompatEditText>(R.id.login_input_email);
        inputViewPassword =
            findViewById<AppCompatEditText>(R.id.login_input_password);

        findViewById<AppCompatButton>(R.id.login_btn_login).setOnClickListener {
            submitLogin()
        }

        findViewById<AppCompatTextView>(R.id.login_btn_forget).setOnClickListener {
            openForget()
        }

        findViewById<AppCompatTextView>(R.id.login_btn_register).setOnClickListener {
            openRegister()
        }

        findViewById<AppCompatTextView>(R.id.login_statement).setOnClickListener {
            val intent = Intent(this, StatementActivity::class.java)
            startActivity(intent)
        }

        findViewById<AppCompatTextView>(R.id.login_privacy).setOnClickListener {
            val intent = Intent(this, PrivacyActivity::class.java)
            startActivity(intent)
        }
    }

    // 重写onResume方法，用于显示注册成功或修改密码成功的提示信息
    override fun onResume() {
        super.onResume()
        val isForget = intent.getBooleanExtra("isForget", false)
        val isRegister = intent.getBooleanExtra("isRegister", false)
        if (isForget) {
            // Clearing the flag keeps the alert from showing again when onResume runs later for
            // the same intent, such as after coming back from the privacy screen; if both flags
            // are set, only the reset alert shows.
            intent.putExtra("isForget", false)
            showAlert(R.string.alert_msg_change_password, AlertStyle.SECCUESS, 2000)
        } else if (isRegister) {
            intent.putExtra("isRegister", false)
            showAlert(R.string.alert_msg_register, AlertStyle.SECCUESS, 2000)
        }
    }

    /**
     * A non-null validator result is an error message; the email is checked first, so only one
     * alert shows at a time. Returns null on any error, otherwise the two field values.
     */
    fun validateInputs(): Array<String>? {

        val usernameValue = inputViewEmail.text.toString();
        val passwordValue = inputViewPassword.text.toString();

        var usernameValid = formValidator.validateEmail(usernameValue)
        var passwordValid = formValidator.validatePassword(passwordValue)

        if (usernameValid != null) {
            showAlert(usernameValid, AlertStyle.INFO)
            return null
        }

        if (passwordValid != null) {
            showAlert(passwordValid, AlertStyle.INFO)
            return null
        }
        return arrayOf(usernameValue, passwordValue)

    }

    // 跳转到忘记密码页面
    fun openForget() {
        val intent = Intent(this, ForgetActivity::class.java)
        // RESULT_FIRST_USER is 1, so the request code is 1 * 2 * 1000 + 1 = 2001.
        startActivityForResult(intent, RESULT_FIRST_USER * 2 * 1000 + 1)
    }

    // 跳转到注册页面
    fun openRegister() {
        val intent = Intent(this, RegisterActivity::class.java)
        startActivity(intent)
    }


    // 提交登录请求
    fun submitLogin() {
        val cb = findViewById<AppCompatCheckBox>(R.id.login_check_box)
        // The agreement checkbox is checked before the fields, so an unchecked box hides any field
        // errors.
        if (!cb.isChecked) {
            showAlert("请勾选同意选择框", AlertStyle.INFO)
            return
        }
        val inputs = validateInputs()
        if (inputs != null) {
            showLoading()

            // The fields are read again rather than taken from inputs, which serves only as a pass
            // or fail signal.
            val email = inputViewEmail.text!!.toString()
            val password = inputViewPassword.text!!.toString()

            viewModel.requestLogin(
                RequestLogin(email, password)
            ).observe(this, Observer<ApiResult<UserEntity>> {
                // Loading is hidden on every emission, before the success or error handler is
                // attached.
                hideLoading()

                // Finishing after starting MainActivity removes the login screen, so Back does not
                // return to it.
                it.success = {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                it.error = {
                    showAlert(it.msg ?: "登录失败,请稍后重试", AlertStyle.ERROR)
                }


            })
        }

    }
}
