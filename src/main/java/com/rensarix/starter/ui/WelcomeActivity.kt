/*
 * Launch screen that initializes key-value storage and system state off the main thread, then
 * either shows a privacy dialog or goes on to check the login state. Accepting the dialog stores a
 * flag in MMKV and reports consent to MobSDK. Declining reports the refusal and closes the screen.
 * checkUserState then opens the main screen or the phone login screen after a short delay and
 * finishes this activity.
 */
package com.rensarix.starter.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.rensarix.base_source.kv.KV
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.auth.UserStateAction
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.authority.LoginPhoneActivity
import com.mob.MobSDK
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.PrivacyDialog

class WelcomeActivity : AppCompatActivity() {
    /**
     * MMKV key recording whether the privacy statement was accepted; when the key is absent it
     * reads as false, so the dialog appears on first launch.
     */
    private val statementReadKey = "statement_read"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
        setContentView(R.layout.activity_welcome)

        // 初始化K.V存储
        KV.init(applicationContext)

        // 在后台协程中初始化
        GlobalScope.launch(Dispatchers.IO) {
            // 系统初始化
            Depository.instance(this@WelcomeActivity).systemInit()
            // 获取用户声明已读信息
            if (!KV.isKVInit()) {
                throw Exception("未初始化MMKV")
            }
            val statementRead = MMKV.defaultMMKV().decodeBool(statementReadKey, false)
            // 启动UI交互
            launch(Dispatchers.Main) {
                // The activity may have been closed during background initialization; returning
                // here keeps the dialog and navigation from targeting a finished activity.
                if (isFinishing || isDestroyed) return@launch
                if (!statementRead) {
                    // 隐私声明未读, 展示隐私声明
                    PrivacyDialog(this@WelcomeActivity, false).show {
                        // 用户决策, 如果同意, 则继续
                        if (it) {
                            if (!KV.isKVInit()) {
                                throw Exception("未初始化MMKV")
                            }
                            // Persisting true means later launches skip the dialog and go straight
                            // to checkUserState.
                            MMKV.defaultMMKV().encode(statementReadKey, true)
                            MobSDK.submitPolicyGrantResult(true, null)
                            checkUserState()
                        } else {
                            MobSDK.submitPolicyGrantResult(false, null)
                            finish()
                        }
                    }
                } else checkUserState()
            }
        }
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            navigationBarColor(R.color.niwa_white)
            statusBarColor(R.color.niwa_white)
            init()
        }
    }

    fun checkUserState() {
        Depository.instance(this).getUserInfo {
            // Navigation waits 500 ms after the user state arrives. overridePendingTransition(0,
            // 0) removes the transition animation, and finish drops the welcome screen from the
            // back stack.
            Handler().postDelayed({
                when (it) {
                    is UserStateAction.Login -> {
                        startActivity(Intent(this, MainActivity::class.java))
                        overridePendingTransition(0, 0)
                        finish()
                    }
                    else -> {
                        startActivity(Intent(this, LoginPhoneActivity::class.java))
                        overridePendingTransition(0, 0)
                        finish()
                    }
                }
            }, 500)
        }
    }
}
