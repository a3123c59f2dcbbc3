/*
 * First step of registration: it collects a username, validates it as the user types and passes it
 * to RegisterPasswordActivity under the "userName" extra. A local error message, shared by the
 * text watcher and the next button, holds the latest validation result. It starts as a non-empty
 * message, so pressing next before typing anything shows an alert.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R

import unnamed.InputValidator
import unnamed.KeyboardUtils

class RegisterActivity : AuthorityActivity() {
    var userName: String? = null

    private val validator = InputValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        setupViews()
    }

    fun setupViews() {
        // Starts as a message rather than null, so next is refused until a valid name has been
        // typed.
        var userNameError: String? = "未填写用户名"

        findViewById<AppCompatImageView>(R.id.register_btn_close).setOnClickListener {
            finish()
        }

        findViewById<AppCompatEditText>(R.id.register_input).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Checked again after every edit; a null or empty result means the current text is
                // acceptable.
                userNameError = validator.validateUsername(s?.toString())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@RegisterActivity)
            if (userNameError.isNullOrEmpty()) {
                // The name is read from the field when the button is pressed, which is the same
                // text the watcher last validated.
                findViewById<AppCompatEditText>(R.id.register_input).text.let {
                    userName = it?.toString()
                }
                goToPassword()
            } else {
                // The !! holds because this branch runs only when the error is neither null nor
                // empty.
                showAlert(userNameError!!, BaseActivity.AlertStyle.INFO)
            }
        }
    }

    fun goToPassword() {
        startActivity(Intent(this, RegisterPasswordActivity::class.java).apply {
            // RegisterPasswordActivity has to read the name under this same key.
            putExtra("userName", userName)
        })
    }
}
