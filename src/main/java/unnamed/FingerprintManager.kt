/*
 * Wraps the platform fingerprint service behind an availability check and a single scan whose
 * outcome goes to an AuthCallback. getInstance keeps only the application context, and the
 * platform service is looked up again on each access, so no state carries between calls. Callers
 * check isAvailable before authenticate. When the service is missing, authenticate reports failure
 * code -1 at once, and platform errors are split into cancellation or failure.
 */
package unnamed

import android.content.Context
import android.hardware.fingerprint.FingerprintManager as PlatformFingerprintManager
import android.os.CancellationSignal

/**
 * The app's own class over the platform's fingerprint service: the app lock's scan. Not
 * available when the device has no sensor or no enrolled finger.
 */
@Suppress("DEPRECATION")
class FingerprintManager private constructor(private val context: Context) {

    interface AuthCallback {
        fun onSucceeded()
        fun onFailed(errCode: Int, reason: String)
        fun onCancelled()
    }

    /**
     * Null when the system offers no fingerprint service.
     */
    private val platform: PlatformFingerprintManager?
        get() = context.getSystemService(PlatformFingerprintManager::class.java)

    fun isAvailable(): Boolean = try {
        platform?.let { it.isHardwareDetected && it.hasEnrolledFingerprints() } ?: false
    } catch (e: SecurityException) {
        false
    }

    fun authenticate(callback: AuthCallback) {
        val manager = platform ?: return callback.onFailed(-1, "no fingerprint sensor")
        // Only success and error are forwarded; onAuthenticationFailed (a finger that is not
        // recognised) is not overridden, so the scan goes on and AuthCallback hears nothing for
        // it.
        manager.authenticate(null, CancellationSignal(), 0, object : PlatformFingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: PlatformFingerprintManager.AuthenticationResult?) =
                callback.onSucceeded()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                // Cancellation by the system and by the user both go to onCancelled; every other
                // code goes to onFailed with the platform's message, or "" when it gives none.
                if (errorCode == PlatformFingerprintManager.FINGERPRINT_ERROR_CANCELED ||
                    errorCode == PlatformFingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                    callback.onCancelled()
                } else {
                    callback.onFailed(errorCode, errString?.toString() ?: "")
                }
            }
        }, null)
    }

    companion object {
        fun getInstance(context: Context) = FingerprintManager(context.applicationContext)
    }
}
