package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the device's app store (a market: link).
 */
class AppStore {

    /**
     * Throws ActivityNotFoundException when no app store is installed.
     */
    fun open(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * open, answering true once the store has been asked; throws as open does.
     */
    fun launch(context: Context): Boolean {
        open(context)
        return true
    }
}
