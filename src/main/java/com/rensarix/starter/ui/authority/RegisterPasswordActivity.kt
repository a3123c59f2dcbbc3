/*
 * Takes the password twice as the first registration step. Once both entries agree and pass
 * validation, it passes the password and the incoming user name to RegisterEmailActivity as
 * extras. Nothing is sent to the server here, and the password field only holds the accepted value
 * for navigateToEmail.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.InputValidator
import unnamed.KeyboardUtils as KeyboardHelper

class RegisterPasswordActivity : AuthorityActivity() {

    var password: String? = null

    private val validator = InputValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun navigateToEmail() {
        // This is read before the local intent below is declared, so it still refers to the intent
        // that started this activity.
        val userName: String? = intent.getStringExtra("userName")

        val intent = Intent(
            this@RegisterPasswordActivity, RegisterEmailActivity::class.java
        )
        intent.putExtra("password", password)
        intent.putExtra("userName", userName)
        startActivity(intent)
    }

    fun initViews() {
        setContentView(R.layout.activity_register_password)

        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            KeyboardHelper.hide(this)
            val edtPassword: String? =
                findViewById<AppCompatEditText>(R.id.register_input_password).text?.toString()
            val edtPasswordRetry: String? =
                findViewById<AppCompatEditText>(R.id.register_input_password_retry).text?.toString()
            // Equality is checked before validation. "abc1" against "abc2" stops here with a
            // mismatch alert, while two equal empty inputs go on to validatePassword.
            if (edtPassword != edtPasswordRetry) {
                showAlert(R.string.register_password_not_match, BaseActivity.AlertStyle.INFO)
                return@setOnClickListener
            }
            val msg = validator.validatePassword(edtPassword)
            if (msg.isNullOrEmpty()) {
                password = edtPassword
                navigateToEmail()
            } else {
                showAlert(msg, BaseActivity.AlertStyle.INFO)
            }
        }
        findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener {
            this@RegisterPasswordActivity.finish()
        }
    }
}
