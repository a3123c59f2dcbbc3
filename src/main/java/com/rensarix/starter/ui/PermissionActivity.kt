/*
 * Lets subclasses request runtime permissions through a lazily created PermissionRequester. The
 * system's permission results are forwarded to it, and its pending requests are cleared when the
 * activity is destroyed.
 */
package com.rensarix.starter.ui

import com.rensarix.starter.BaseActivity
import unnamed.PermissionRequester
import unnamed.PermissionResult

open class PermissionActivity : BaseActivity() {
    /**
     * Created on first use with no locking, so first access should happen on a single thread.
     */
    val permissionHelper by lazy(LazyThreadSafetyMode.NONE) {
        PermissionRequester(this)
    }

    fun askPermissions(permissions: Array<String>, success: PermissionResult.() -> Unit) {
        permissionHelper.request(*permissions, block = success)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionHelper.clearRequests()
    }
}
