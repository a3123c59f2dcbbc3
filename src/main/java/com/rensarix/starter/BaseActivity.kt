/*
 * Base activity that sets up the system bars and offers loading, alert, soft-input and relogin
 * helpers. Its coroutines run on the IO dispatcher under scopeJob. Unless skipLoginCheck is true,
 * onCreate registers the activity with Depository as a StateChangeListener and onDestroy removes
 * it. Of the actions it receives, only Timeout does anything: it shows a dialog that leads to
 * LoginPhoneActivity. onDestroy also cancels scopeJob.
 */
package com.rensarix.starter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.rensarix.base_source.structs.Depository
import com.rensarix.base_source.structs.auth.StateChangeListener
import com.rensarix.base_source.structs.auth.UserStateAction
import com.rensarix.starter.ui.authority.LoginPhoneActivity
import com.rensarix.starter.widgets.dialog.SpinnerDialog
import com.rensarix.starter.widgets.dialog.ToastService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.CancelListener
import unnamed.DialogHelper
import unnamed.DismissListener
import unnamed.ImmersionDelegate
import unnamed.MessageDialog

open class BaseActivity : AppCompatActivity(), CoroutineScope, StateChangeListener {

    private val toastService: ToastService by lazy(LazyThreadSafetyMode.NONE) {
        ToastService(this)
    }

    /**
     * Built on first use, so an activity that never shows or hides loading never creates the
     * dialog.
     */
    private val loadingView: SpinnerDialog by lazy {
        SpinnerDialog(this)
    }

    /**
     * launch and async in this activity default to Dispatchers.IO, so UI work inside them needs a
     * switch to Main.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeJob + Dispatchers.IO

    val scopeJob = SupervisorJob()
    /**
     * Read in both onCreate and onDestroy, so an override must keep one value for the whole
     * lifetime for registration and removal to pair up.
     */
    open var skipLoginCheck = false
    open var useDarkTheme: Boolean = false
    /**
     * Delegates to useDarkTheme through a property reference, so both names read and write the
     * same value.
     */
    var isDarkTheme: Boolean by this::useDarkTheme
    var dialogHelper: DialogHelper? = null

    /**
     * useDarkTheme picks colorPrimary or translucent for both bars, and the status bar font is
     * dark either way. onCreate calls this, so useDarkTheme must be set before then to take
     * effect.
     */
    fun initStatusBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarDarkFont(true)
        if (useDarkTheme) {
            immersionBar.statusBarColor(R.color.colorPrimary)
            immersionBar.navigationBarColor(R.color.colorPrimary)
        } else {
            immersionBar.statusBarColor(R.color.translucent)
            immersionBar.navigationBarColor(R.color.translucent)
        }
        immersionBar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionDelegate.factory.attach(this, application)?.bind(this)
        initStatusBar()
        if (!skipLoginCheck) {
            Depository.instance(this).addUserStateListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends any coroutines still running in this activity's scope.
        scopeJob.cancel()
        if (!skipLoginCheck) {
            Depository.instance(this).removeUserStateListener(this)
        }
        ImmersionDelegate.factory.attach(this, application)?.unbind(this)
    }

    override fun onUserChanged(action: UserStateAction) {
        when (action) {
            UserStateAction.Timeout -> showReloginDialog()
            else -> {}
        }
    }

    fun hideLoading() {
        loadingView.hide()
    }

    fun showLoading() {
        loadingView.show()
    }

    fun showReloginDialog() {
        // Runs on the UI thread so the dialog can be requested from a listener callback on any
        // thread. The DialogHelper is created once and cached.
        runOnUiThread {
            (dialogHelper ?: DialogHelper(this).apply { dialogHelper = this }).showDangerMessage("需要重新登录") {
                val intent = Intent(this@BaseActivity, LoginPhoneActivity::class.java)
                // On confirmation the login screen starts in a new task and this activity
                // finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }
    }

    fun showSoftInput(editText: EditText) {
        // Focus comes first so the input method has a focused view to target. The safe call skips
        // the request if no service is returned.
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }

    fun showAlert(message: String, style: AlertStyle, duration: Long = 1000,
                  cancelListener: CancelListener? = null,
                  dismissListener: DismissListener? = null) {
        // A new dialog is built on every call, coloured by style, sliding in and out from the top
        // for the given duration.
        val localDialog = MessageDialog.create(this, R.layout.view_alert)
        localDialog.color = style.colorRes
        localDialog.inflate()
        localDialog.inflate()?.findViewById<TextView>(R.id.message)?.text = message
        localDialog.setEnterAnimation(R.anim.slide_in_top)
        localDialog.setExitAnimation(R.anim.slide_out_top)
        localDialog.duration = duration
        // Null listeners are replaced by no-op objects, so the dialog always receives one.
        localDialog.setDismissListener(dismissListener ?: NoOpDismissListener)
        localDialog.setCancelListener(cancelListener ?: NoOpCancelListener)
        localDialog.show()
    }

    /**
     * Works like the String version, but loads the text from a string resource and falls back to
     * the Res no-op listeners.
     */
    fun showAlert(@StringRes msg: Int, style: AlertStyle, duration: Long = 1000,
                  cancelListener: CancelListener? = null,
                  dismissListener: DismissListener? = null) {
        val localDialog = MessageDialog.create(this, R.layout.view_alert)
        localDialog.color = style.colorRes
        localDialog.inflate()
        localDialog.inflate()?.findViewById<TextView>(R.id.message)?.text = resources.getString(msg)
        localDialog.setEnterAnimation(R.anim.slide_in_top)
        localDialog.setExitAnimation(R.anim.slide_out_top)
        localDialog.duration = duration
        localDialog.setDismissListener(dismissListener ?: NoOpDismissListenerRes)
        localDialog.setCancelListener(cancelListener ?: NoOpCancelListenerRes)
        localDialog.show()
    }

    /**
     * Stateless singletons used as default listeners by the String overload of showAlert.
     */
    object NoOpDismissListener : DismissListener {
        override fun onDismiss() {

        }
    }

    object NoOpCancelListener : CancelListener {
        override fun onCancel() {

        }
    }

    object NoOpDismissListenerRes : DismissListener {
        override fun onDismiss() {

        }
    }

    object NoOpCancelListenerRes : CancelListener {
        override fun onCancel() {

        }
    }

    /**
     * Maps each alert style to the colour resource that showAlert applies to the dialog.
     */
    enum class AlertStyle(@ColorRes val colorRes: Int) {
        INFO(R.color.alert_info),
        ERROR(R.color.alert_error),
        SECCUESS(R.color.alert_seccuess),
        WARN(R.color.alert_warn)
    }
}
