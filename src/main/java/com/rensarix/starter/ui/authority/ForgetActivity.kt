/*
 * First step of password reset: the entered email is validated locally, then a reset code is
 * requested through the view model. When the request succeeds, ChangePasswordActivity is opened
 * with the email as its "email" extra, and this screen stays below it on the back stack. Failures
 * show the server message or a fallback string.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.R
import unnamed.InputValidator
import unnamed.KeyboardUtils.hideSoftInput

class ForgetActivity : AuthorityActivity() {

    val emailValidator = InputValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // 初始化视图
    fun initView() {
        setContentView(R.layout.activity_auth_forget)

        findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener { finish() }

        val inputView = findViewById<AppCompatEditText>(R.id.forget_input_email)

        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {

            // validateEmail returns an error message for bad input; a null or empty result counts
            // as valid here.
            val valid = emailValidator.validateEmail(inputView.text?.toString())

            if (valid.isNullOrEmpty()) {

                hideSoftInput(this)
                showLoading()

                viewModel.requestResetCode(
                    inputView.text.toString()
                ).observe(this, Observer<ApiResult<String>> {
                    it.success = {

                        hideLoading()


                        // 获取输入的邮箱地址
                         goToChangePassword(inputView.text.toString())
                    }

                    it.error = {

                        hideLoading()
                        val msg = it.msg
                        if (msg != null) {
                            showAlert(msg, AlertStyle.ERROR)
                        } else {
                            showAlert(R.string.alert_msg_get_code_failed, AlertStyle.ERROR)
                        }

                    }
                })

            } else {
                // The validator's message is shown for 1000 ms.
                showAlert(valid, AlertStyle.INFO, 1000)
            }


        }
    }

    // 跳转到修改密码页面
    fun goToChangePassword(email: String) {
        // This local intent shadows the activity's own intent property inside this method.
        val intent = Intent(this, ChangePasswordActivity::class.java)
        intent.putExtra("email", email)
        startActivity(intent)
    }
}
