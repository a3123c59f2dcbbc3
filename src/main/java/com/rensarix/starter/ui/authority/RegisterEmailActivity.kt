/*
 * Collects the email as the last registration step, checks it locally, then sends the registration
 * request and waits for its result. The password and user name come from the previous screen as
 * intent extras and are copied into the view models before register() is called. The loader
 * appears right after the request starts and is hidden only inside resultObserver.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.AuthorityViewModel
import unnamed.InputValidator
import unnamed.KeyboardUtils as KeyboardHelper

class RegisterEmailActivity : AuthorityActivity() {

    /**
     * Created on first use; ViewModelProvider(this) scopes it to this activity, so it survives
     * configuration changes.
     */
    private val model by lazy {
        return@lazy ViewModelProvider(this).get<AuthorityViewModel>(AuthorityViewModel::class.java)
    }

    private val validator = InputValidator()

    /**
     * One observer instance serves every request the button starts, so each register() call
     * reports through these same handlers.
     */
    private val resultObserver = Observer<ApiResult<String>> { result ->
        result.setSuccess {
            hideLoading()
            navigateToLogin()
        }
        result.setError {
            hideLoading()
            val message = it.msg
            if (message != null) {
                showAlert(message, BaseActivity.AlertStyle.ERROR)
            } else {
                showAlert(R.string.register_failed, BaseActivity.AlertStyle.ERROR)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun navigateToLogin() {
        val intent = Intent(this@RegisterEmailActivity, LoginActivity::class.java)
        intent.putExtra("isRegister", true)
        // If LoginActivity is already in the task, the activities above it, this one included, are
        // closed instead of a new login screen being stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    fun initViews() {
        setContentView(R.layout.activity_register_email)

        findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener {
            this@RegisterEmailActivity.finish()
        }
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            val registerEdtInputEmail =
                findViewById<AppCompatEditText>(R.id.register_input_email)
            val email = registerEdtInputEmail.text?.toString()
            val errorMsg = validator.validateEmail(email)
            // validateEmail returns an error text; null or empty means the address passed.
            if (errorMsg.isNullOrEmpty()) {
                val password: String? = intent.getStringExtra("password")
                val userName: String? = intent.getStringExtra("userName")

                model.password = password
                model.userName = userName
                viewModel.email = email
                viewModel.register().observe(this@RegisterEmailActivity, resultObserver)
                showLoading()
                KeyboardHelper.hide(this)
            } else {
                showAlert(errorMsg, BaseActivity.AlertStyle.INFO, 1000L)
            }
        }
        showSoftInput(findViewById(R.id.register_input_email))

    }

}
