/*
 * Shows the current user's profile and lets the user bind an email or a phone number. onCreate
 * loads user info through UserViewModel; the callback fills the text views and stores the entity
 * in userEntity, which the click handlers then read. The binding screens are started for a result,
 * and a successful return reloads the user and shows a success alert.
 */
package com.rensarix.starter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.UserViewModel
import unnamed.applyPressEffect

class UserCenterActivity : BaseActivity() {
    val viewModel by lazy(LazyThreadSafetyMode.NONE){
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Null until the first fetchUserInfo callback arrives; while it is null, the email row treats
     * the email as unbound and opens the binding screen.
     */
    var userEntity: UserEntity? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs, so anything reading it during that call already sees
        // true.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)

        findViewById<AppCompatImageView>(R.id.center_close).setOnClickListener {
            finish()
        }

        loadUser()
        initListeners()
    }

    fun initListeners() {
        findViewById<FrameLayout>(R.id.center_bind_email_container).let {
            it.setOnClickListener {
                // An email can be bound only once: a missing or empty email opens the binding
                // screen, otherwise an info alert is shown. The phone row has no such check.
                if (userEntity?.email.isNullOrEmpty()) {
                    openBindEmail()
                } else {
                    showAlert(R.string.have_bind, BaseActivity.AlertStyle.INFO)
                }
            }
        }

        findViewById<FrameLayout>(R.id.center_bind_phone_container).let {
            it.setOnClickListener { openBindPhone() }
        }

        findViewById<FrameLayout>(R.id.center_bind_phone_container).let {
            it.applyPressEffect()
        }

        findViewById<FrameLayout>(R.id.center_bind_email_container).let {
            it.applyPressEffect()
        }
    }

    fun loadUser() {
        viewModel.fetchUserInfo {
            showUserInfo(it)
        }
    }

    fun openBindEmail() {
        val intent = Intent(this, BindEmailActivity::class.java)
        startActivityForResult(intent, 0x12d)
    }

    fun openBindPhone() {
        val intent = Intent(this, BindPhoneActivity::class.java)
        startActivityForResult(intent, 0x12e)
    }

    fun showUserInfo(entity: UserEntity) {
        findViewById<TextView>(R.id.center_bind_email).text = entity.email
        findViewById<TextView>(R.id.center_name).text = entity.name
        findViewById<TextView>(R.id.center_date).text = entity.centerDate
        findViewById<TextView>(R.id.center_bind_phone).text = entity.phone
        this.userEntity = entity
    }

    /**
     * Request codes 0x12d and 0x12e come from openBindEmail and openBindPhone; any other code or a
     * non-OK result is ignored. Reloading refreshes both the views and userEntity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 0x12d) {
            loadUser()
            showAlert("绑定邮箱成功", BaseActivity.AlertStyle.SECCUESS)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0x12e){
            loadUser()
            showAlert("绑定手机号成功", BaseActivity.AlertStyle.SECCUESS)
        }
    }
}
