/*
 * Runs one-tap phone login through SecVerify. preVerify runs on creation and on each press of the
 * login button, and on success it calls verifyPhone, which applies the dialog's UI settings and
 * starts verification. A completed verification gives a token, an opToken and an operator; these
 * are wrapped in LoginToken and sent to viewModel.loginByToken, and success opens MainActivity and
 * finishes this activity. Two image buttons switch to the SMS-code screen or to LoginActivity
 * instead.
 */
package com.rensarix.starter.ui.authority

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginToken
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.mob.secverify.ResultCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyResultCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.UiSettings
import com.mob.secverify.datatype.VerifyResult

import androidx.lifecycle.Observer

class LoginPhoneActivity : AuthorityActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_phone)
        setupButtons()
        // Called at once, so the one-tap flow starts without waiting for a press.
        preVerifyPhone()
    }

    fun setupButtons() {
        findViewById<AppCompatButton>(R.id.login_phone_btn_login).setOnClickListener {
            preVerifyPhone()
        }
        findViewById<AppCompatImageView>(R.id.login_btn_other_phone).setOnClickListener {
            startActivity(Intent(this@LoginPhoneActivity, LoginCodeActivity::class.java))
            // finish keeps this screen off the back stack once another login method is chosen.
            finish()
        }
        findViewById<AppCompatImageView>(R.id.login_btn_other_email).setOnClickListener {
            startActivity(Intent(this@LoginPhoneActivity, LoginActivity::class.java))
            finish()
        }
    }

    fun preVerifyPhone() {
        // Hidden either in the failure callback below or, on success, when verifyPhone's callbacks
        // are set up.
        showLoading()
        SecVerify.preVerify(object : ResultCallback<Void>() {
            override fun initCallback(callback: Callback<Void>) {
                callback.onComplete(object : CompleteCallback<Void> {
                    override fun handle(t: Void?) {
                        verifyPhone()
                    }
                })
                callback.onFailure(object : ErrorCallback {
                    override fun handle(t: VerifyException) {
                        showAlert(R.string.un_init, BaseActivity.AlertStyle.ERROR)
                        hideLoading()
                    }
                })
            }
        })
    }

    fun verifyPhone() {
        // The UI settings are applied before verify is called, so the dialog it opens uses them.
        setUpVerifyCallback()
        SecVerify.verify(object : VerifyResultCallback() {
            override fun initCallback(callback: VerifyCallCallback) {
                // Loading is hidden as soon as the callbacks are attached, before any verification
                // result arrives.
                hideLoading()
                // Other-login and cancel go to no-op handlers, so both leave the user on this
                // screen, where the login button can start the flow again.
                callback.onOtherLogin(OtherLoginHandler)
                callback.onCancel(CancelHandler)
                callback.onComplete(object : ResultCallback.CompleteCallback<VerifyResult> {
                    override fun handle(t: VerifyResult) {
                        loginWithToken(
                            LoginToken(
                                t.token,
                                t.opToken,
                                t.operator
                            )
                        )
                    }
                })
                callback.onFailure(object : ResultCallback.ErrorCallback {
                    override fun handle(e: VerifyException) {
                        // Unlike the preVerify failure, this does not call hideLoading, because
                        // loading was already hidden in initCallback.
                        showAlert(R.string.un_init, BaseActivity.AlertStyle.ERROR)
                    }
                })
            }
        })
    }

    private fun setUpVerifyCallback() {
        SecVerify.setUiSettings(
            UiSettings.Builder()
                .setDialogTheme(true)
                .setDialogAlignBottom(true)
                .setBottomTranslateAnim(true)
                .setSwitchAccHidden(true)
                .setDialogMaskBackgroundClickClose(true)
                .setFullScreen(true)
                .setBackgroundImgId(R.color.off_line)
                .setLoginBtnImgId(R.color.login_button_background)
                .setLoginBtnTextColorId(R.color.white)
                .setDialogMaskBackground(R.color.bg_dialog_shadow)
                .setNumberColorId(R.color.black)
                .setAgreementColorId(R.color.login_button_background)
                .setAgreementBaseTextColorId(R.color.black)
                .build()
        )
    }

    fun loginWithToken(token: LoginToken) {
        showLoading()
        // The observer is bound to this activity's lifecycle; success starts MainActivity and
        // finishes this screen, and an error hides loading and shows the message or a fixed
        // fallback.
        viewModel.loginByToken(token).observe(this, object : Observer<ApiResult<UserEntity>> {
            override fun onChanged(t: ApiResult<UserEntity>) {
                t.setSuccess {
                    hideLoading()
                    startActivity(Intent(this@LoginPhoneActivity, MainActivity::class.java))
                    finish()
                }
                t.setError {
                    hideLoading()
                    showAlert(it.msg ?: "登录失败,请稍后重试", BaseActivity.AlertStyle.ERROR)
                }
            }
        })
    }


    private object OtherLoginHandler : VerifyResultCallback.OtherLoginCallback {
        override fun handle() {
        }
    }

    private object CancelHandler : VerifyResultCallback.CancelCallback {
        override fun handle() {
        }
    }

}
