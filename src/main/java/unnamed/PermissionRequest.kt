package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * One permission request of PermissionRequester, set up by its caller's block: what to do when the
 * permissions are granted or refused, and how to explain them first (the request handler shows
 * its dialog and answers true to go on asking, false to give up).
 */
class PermissionRequest {

    private var permissions: Array<out String> = emptyArray()
    private var requestHandler: ((Array<String>, (Boolean) -> Unit) -> Unit)? = null
    private var successCallback: (() -> Unit)? = null
    private var defaultCallback: ((Array<String>) -> Unit)? = null
    private var rejectCallback: (() -> Unit)? = null
    private var fragment: Fragment? = null

    fun setPermissions(permissions: Array<out String>) {
        this.permissions = permissions
    }

    /**
     * A fragment's request: the system's answer then comes back to the fragment.
     */
    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setRequestHandler(handler: ((Array<String>, (Boolean) -> Unit) -> Unit)?) {
        requestHandler = handler
    }

    fun setSuccessCallback(callback: () -> Unit) {
        successCallback = callback
    }

    /**
     * Told which permissions were refused.
     */
    fun setDefaultCallback(callback: (Array<String>) -> Unit) {
        defaultCallback = callback
    }

    fun approve(callback: () -> Unit) = setSuccessCallback(callback)

    fun onGranted(callback: () -> Unit) = setSuccessCallback(callback)

    fun reject(callback: () -> Unit) {
        rejectCallback = callback
    }

    fun onDenied(callback: () -> Unit) = reject(callback)

    fun grantWay(handler: (Array<String>, (Boolean) -> Unit) -> Unit) = setRequestHandler(handler)

    fun requestBy(handler: (Array<String>, (Boolean) -> Unit) -> Unit) = setRequestHandler(handler)

    /**
     * Runs the success callback at once when every permission is held; otherwise asks for the
     * missing ones, after the request handler's explanation when there is one.
     */
    fun request(activity: Activity, requestCode: Int) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (missing.isEmpty()) {
            successCallback?.invoke()
            return
        }
        val ask = {
            fragment?.requestPermissions(missing, requestCode) ?: ActivityCompat.requestPermissions(activity, missing, requestCode)
        }
        val handler = requestHandler
        if (handler == null) {
            ask()
            return
        }
        handler(missing) { proceed -> if (proceed) ask() else denied(missing) }
    }

    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        val refused = permissions.filterIndexed { i, _ ->
            grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (permissions.isNotEmpty() && refused.isEmpty()) successCallback?.invoke() else denied(refused)
    }

    private fun denied(refused: Array<String>) {
        rejectCallback?.invoke()
        defaultCallback?.invoke(refused)
    }
}

/**
 * PermissionActivity's name for the same request.
 */
typealias PermissionResult = PermissionRequest
