package unnamed

import android.content.Context

/**
 * The app lock: it can be offered (and its switch shown) only where a fingerprint can unlock the
 * app. Whether the user turned it on is kept per user in SettingConfig.isLock.
 */
class LockManager private constructor(private val context: Context) {

    fun isLockEnabled(): Boolean = FingerprintManager.getInstance(context).isAvailable()

    companion object {
        fun getInstance(context: Context) = LockManager(context.applicationContext)
    }
}
