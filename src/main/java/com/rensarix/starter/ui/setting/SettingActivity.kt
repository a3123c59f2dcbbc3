/*
 * Shows the settings screen. It reads the lock state, binds the notify and lock toggles to a
 * per-user SettingConfig, and sends each settings row to its own screen. onCreate sets the theme
 * flag and inflates the layout before calling refreshLockState and bindClickListeners, which both
 * look up views and so depend on that order. Calendar reminders go through the PermissionActivity
 * permission flow with a custom explanation dialog. Three screens are started for a result, and
 * onActivityResult turns their success codes into alerts.
 */
package com.rensarix.starter.ui.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.base_source.kv.SettingConfig
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.PermissionActivity
import com.rensarix.starter.ui.setting.automatic.AutomaticManagerActivity
import com.rensarix.starter.ui.setting.budget.BudgetManagerActivity
import com.rensarix.starter.ui.setting.fellback.FellBackActivity
import com.rensarix.starter.ui.setting.label.LabelManagerActivity
import com.rensarix.starter.ui.setting.loadrecord.RecordTypeSelectedActivity
import com.rensarix.starter.ui.setting.loadview.CategoryActivity
import com.rensarix.starter.ui.setting.member.MemberActivity
import com.rensarix.starter.ui.setting.privacy.PrivacyActivity
import com.rensarix.starter.ui.setting.secondaryTag.SecondaryTagManagerActivity
import com.rensarix.starter.ui.setting.statement.StatementActivity
import com.rensarix.starter.ui.setting.tutorials.TutorialsActivity
import androidx.appcompat.app.AlertDialog
import unnamed.AppStore
import unnamed.CalendarReminder
import unnamed.ConfirmDialog
import unnamed.LockManager
import androidx.lifecycle.Observer
import unnamed.UserViewModel
import unnamed.ViewAnimator
import androidx.lifecycle.ViewModelProvider

class SettingActivity : PermissionActivity() {
    /**
     * Created on first access and scoped to this activity. NONE means the lazy init takes no lock,
     * so it relies on single-thread access, as in the UI callbacks here.
     */
    val viewModel: UserViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[UserViewModel::class.java]
    }

    /**
     * Explanation dialog for the permission flow. The permission array is ignored. The callback
     * gets true from the request button and false from cancel, and either button dismisses the
     * dialog first.
     */
    private val permissionRequester: (Array<String>, (Boolean) -> Unit) -> Unit = { _, process ->
        AlertDialog.Builder(this)
                .setMessage("该功能需要获取写入日历权限，按时提醒记账")
                .setPositiveButton(
                        "权限申请"
                ) { dialog, _ ->
                    dialog.dismiss()
                    process(true)
                }.setNegativeButton(
                        "取消"
                ) { dialog, _ ->
                    dialog.dismiss()
                    process(false)
                }.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Both calls look views up with findViewById, so they must follow setContentView or the
        // lookups would find no views.
        refreshLockState()
        bindClickListeners()
    }

    /**
     * Lock row visibility is decided once, here, from LockManager. The toggles are bound inside
     * the observer, so they are rebound with a fresh SettingConfig for each user the LiveData
     * emits.
     */
    fun refreshLockState() {
        val lockManager = LockManager.getInstance(this@SettingActivity)
        if (lockManager.isLockEnabled()) {
            findViewById<FrameLayout>(R.id.setting_lock_layout).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.setting_lock_layout).visibility = View.GONE
        }
        // One reminder object serves every notify click across all emissions.
        val reminder = CalendarReminder()
        viewModel.getUserLiveData().observe(this@SettingActivity, Observer {
            // The SettingConfig is keyed by the emitted user's id, so the reads and writes below
            // apply to that user.
            val setting = SettingConfig(it.id)
            findViewById<AppCompatImageView>(R.id.setting_notify).apply {
                isSelected = setting.isNotify
            }
            findViewById<AppCompatImageView>(R.id.setting_lock).apply {
                isSelected = setting.isLock
            }
            // setOnClickListener replaces any earlier listener, so after each emission only the
            // listener tied to the latest user remains.
            findViewById<AppCompatImageView>(R.id.setting_notify).setOnClickListener { view ->
                // 日历提醒
                askPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)) {
                    // On denial only an info dialog appears, and the toggle and reminder stay as
                    // they were.
                    onDenied {
                        AlertDialog.Builder(this@SettingActivity)
                                .setMessage("无法获取写入日历权限，可在权限管理页面手动开启")
                                .setPositiveButton(
                                        "确定"
                                ) { dialog, _ ->
                                    dialog.dismiss()
                                }.show()
                    }
                    onGranted {
                        // The toggle flips only after permission is granted. Off to on stores
                        // isNotify = true and adds the daily reminder. On to off stores false and
                        // cancels it.
                        view.isSelected = !view.isSelected
                        setting.isNotify = view.isSelected
                        if (view.isSelected) {
                            reminder.addDailyReminder(this@SettingActivity)
                        } else {
                            reminder.cancelReminder(this@SettingActivity)
                        }
                    }
                    // Hands permissionRequester to the request; by its type it receives the
                    // permission array and a Boolean callback.
                    requestBy(permissionRequester)
                }
            }
            // Unlike notify, the lock toggle needs no permission and flips and stores isLock at
            // once.
            findViewById<AppCompatImageView>(R.id.setting_lock).setOnClickListener { view ->
                view.isSelected = !view.isSelected
                setting.isLock = view.isSelected
            }
        })
    }

    /**
     * Ten rows are faded in after binding. The close button and the statement and privacy links
     * get listeners but no animation.
     */
    fun bindClickListeners() {
        findViewById<FrameLayout>(R.id.setting_label_tutorial).setOnClickListener {
            openTutorials()
        }
        findViewById<AppCompatImageView>(R.id.setting_close).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.setting_load).setOnClickListener {
            openCategory()
        }
        findViewById<FrameLayout>(R.id.setting_load_chart).setOnClickListener {
            openRecordTypes()
        }
        findViewById<FrameLayout>(R.id.setting_budget_layout).setOnClickListener {
            openBudgetManager()
        }
        findViewById<FrameLayout>(R.id.setting_label_layout).setOnClickListener {
            openLabelManager()
        }
        findViewById<FrameLayout>(R.id.setting_sec_tag_layout).setOnClickListener {
            openSecondaryTags()
        }
        findViewById<FrameLayout>(R.id.setting_praise).setOnClickListener {
            openAppStore()
        }
        findViewById<AppCompatTextView>(R.id.statement).setOnClickListener {
            openStatement()
        }
        findViewById<AppCompatTextView>(R.id.privacy).setOnClickListener {
            openPrivacy()
        }
        findViewById<FrameLayout>(R.id.setting_feedback).setOnClickListener {
            openFeedback()
        }
        findViewById<FrameLayout>(R.id.setting_automatic_layout).setOnClickListener {
            openAutomaticManager()
        }
        findViewById<FrameLayout>(R.id.setting_member).setOnClickListener {
            openMember()
        }
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_label_tutorial))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_praise))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_load))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_load_chart))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_feedback))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_budget_layout))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_label_layout))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_automatic_layout))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_sec_tag_layout))
        ViewAnimator.fadeIn(findViewById<FrameLayout>(R.id.setting_member))
    }

    fun openMember() {
        startActivity(Intent(this, MemberActivity::class.java))
    }

    fun openLabelManager() {
        // Request code 6001 must match the label branch in onActivityResult.
        startActivityForResult(Intent(this, LabelManagerActivity::class.java), 6001);
    }

    fun openSecondaryTags() {
        startActivity(Intent(this, SecondaryTagManagerActivity::class.java))
    }

    fun openAutomaticManager() {
        startActivity(Intent(this, AutomaticManagerActivity::class.java))
    }

    fun openRecordTypes() {
        startActivity(Intent(this, RecordTypeSelectedActivity::class.java))
    }

    fun openBudgetManager() {
        // 7001 must match the budget branch in onActivityResult.
        startActivityForResult(Intent(this, BudgetManagerActivity::class.java), 7001)
    }

    fun openCategory() {
        startActivity(Intent(this, CategoryActivity::class.java));
    }

    fun openTutorials() {
        startActivity(Intent(this, TutorialsActivity::class.java))
    }

    fun openPrivacy() {
        startActivity(Intent(this, PrivacyActivity::class.java))
    }

    fun openStatement() {
        startActivity(Intent(this, StatementActivity::class.java))
    }

    fun openAppStore() {
        // The lambda calls AppStore().open. Any Exception it throws is caught and shown as an info
        // alert instead of propagating.
        ConfirmDialog(this).show("跳转应用商店", "跳转应用商店,给我们一个好评或者写下你的宝贵意见吧") { _ ->
            try {
                AppStore().open(this@SettingActivity);
            } catch (e: java.lang.Exception) {
                showAlert("找不到指定得应用商店", BaseActivity.AlertStyle.INFO);
            }
        }
    }

    fun openFeedback() {
        // 3001 must match the feedback branch in onActivityResult.
        startActivityForResult(Intent(this, FellBackActivity::class.java), 3001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with one of the three known codes shows a success alert. For example,
        // 6001 with RESULT_OK shows label_new_success, while 6001 with RESULT_CANCELED, or any
        // other code, shows nothing.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            showAlert(R.string.feedback_success, BaseActivity.AlertStyle.SECCUESS)
        } else if (requestCode == 6001 && resultCode == Activity.RESULT_OK) {
            showAlert(R.string.label_new_success, BaseActivity.AlertStyle.SECCUESS)
        } else if (requestCode == 7001 && resultCode == Activity.RESULT_OK) {
            showAlert(R.string.budget_success, BaseActivity.AlertStyle.SECCUESS)
        }
    }
}
