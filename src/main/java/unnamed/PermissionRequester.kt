/*
 * Keeps each permission request under its own request code. When the Activity receives the result,
 * it is passed to the request with the same code.
 */
package unnamed

import android.app.Activity

class PermissionRequester(private val activity: Activity) {
    private val requests = HashMap<Int, PermissionRequest>()

    /**
     * Increased before each use, so the first request uses code 2, the next 3, and so on.
     */
    private var requestCode = 1

    fun request(
        vararg permissions: String,
        block: PermissionRequest.() -> Unit
    ) {
        val request = PermissionRequest().apply { setPermissions(permissions) }
        block.invoke(request)
        requestCode += 1
        // An older request stored under the same code is dropped before the new one takes its
        // place.
        if (requests.containsKey(requestCode)) {
            requests.remove(requestCode)
        }
        requests[requestCode] = request
        request.request(activity, requestCode)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for a code with no stored request are ignored.
        requests[requestCode]?.onRequestPermissionsResult(permissions, grantResults)
    }

    fun clearRequests() {
        requests.clear()
    }
}
