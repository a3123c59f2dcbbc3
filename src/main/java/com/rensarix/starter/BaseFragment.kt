/*
 * A base Fragment that lazily builds a toast helper and a permission requester, and passes the
 * requester this fragment, its request handler, the success callback and the default callback on
 * each request. System permission results are forwarded to the same requester, and onDestroy
 * clears its requests. Both helpers read context or activity with !!, so they may only be first
 * touched while the fragment is attached. It also shows styled, timed alerts, hides the keyboard
 * and clears the view cache in onDestroyView.
 */
package com.rensarix.starter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.rensarix.starter.widgets.dialog.ToastService
import unnamed.CommonDialog
import unnamed.OnCancelListener
import unnamed.OnConfirmListener
import unnamed.PermissionRequester

open class BaseFragment : Fragment() {

    var viewCache: HashMap<*, *>? = null

    /**
     * Built on first access. The NONE mode takes no lock, so it should only be used from one
     * thread, normally the main thread.
     */
    val toastService: ToastService by lazy(LazyThreadSafetyMode.NONE) {
        ToastService(context!!)
    }

    fun toaster() = toastService

    val toastService3 get() = toastService

    val permissionHelper: PermissionRequester by lazy(LazyThreadSafetyMode.NONE) {
        PermissionRequester(activity!!)
    }

    /**
     * 自定义权限请求处理
     *
     */
    open val permissionRequestHandler: ((Array<String>, (Boolean) -> Unit) -> Unit)? = { permissions, call ->
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(permissions[0])
        builder.setPositiveButton("权限申请", PermissionDialogClickListener(call))
        builder.show()
    }

    /**
     * 默认权限处理
     */
    open fun getDefaultPermissionCallback(): (Array<String>) -> Unit = EmptyPermissionCallback

    /**
     * The default callback is fetched again on every request, so subclass overrides of
     * getDefaultPermissionCallback take effect.
     */
    fun requestPermissions(vararg permissions: String, success: () -> Unit) {
        permissionHelper.request(*permissions) {
            setFragment(this@BaseFragment)
            setRequestHandler(permissionRequestHandler)
            setSuccessCallback(success)
            setDefaultCallback(getDefaultPermissionCallback())
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard() {
        // The nullable cast makes a missing service skip the call, but view!! still throws if the
        // fragment has no view.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        imm?.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionHelper.clearRequests()
    }

    /**
     * Results go only to the requester; super is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    fun showAlert(
        messageRes: Int,
        style: BaseActivity.AlertStyle,
        duration: Long = 1000L,
        onConfirm: OnConfirmListener? = null,
        onCancel: OnCancelListener? = null
    ) {
        val dialog = CommonDialog.create(activity, R.layout.starter_layout_alert)
        dialog.color = style.colorRes
        val tvMessage = dialog.contentView?.findViewById<TextView>(R.id.message)
        tvMessage?.text = resources.getString(messageRes)
        dialog.setEnterAnimation(R.anim.popup_show)
        dialog.setExitAnimation(R.anim.popup_hide)
        // With the default duration, 1000 is passed here.
        dialog.duration = duration

        dialog.setCancelListener(onCancel ?: EmptyCancelListener)
        // Confirm is tied to the dismiss listener, not to a button, and a null listener falls back
        // to the no-op object.
        dialog.setDismissListener { (onConfirm ?: EmptyConfirmListener).onConfirm() }
        dialog.show()
    }

    /**
     * Clear view cache.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Runs each time the view is destroyed, so a later view starts with an empty cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
