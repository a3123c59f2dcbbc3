/*
 * Shows an app-store prompt dialog. Its view and the Dialog are created lazily on first use and
 * reused on later show2 calls. show2 wires the OK button first and then shows the dialog. When the
 * store launches, the callback fires at once and dismissal is posted 30 seconds later. When
 * launching throws, an alert is shown, the dialog is dismissed and the callback still receives
 * true.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R

class AppStoreDialog(val activity: Context) {
    private val contentView: View by lazy {
        LayoutInflater.from(activity)
            .inflate(R.layout.appstore_handle_message, null, false)
    }

    private val dialog: Dialog by lazy {
        val dialog = Dialog(activity, R.style.AppStoreDialogStyle)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog
    }

    private var cancelable = false

    fun show2(call: (Boolean) -> Unit) {
        // While cancelable is false, this overrides the cancelable defaults set at creation, so
        // neither back nor an outside touch closes the dialog.
        if (!cancelable) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
        contentView.findViewById<AppCompatTextView>(R.id.appstore_message_ok)
            .setOnClickListener {
                try {
                    // If launch returns false, nothing happens and the dialog stays open.
                    if (AppStore().launch(activity)) {
                        Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 30000)
                        call.invoke(true)
                    }
                } catch (e: Exception) {
                    (activity as? BaseActivity)?.showAlert("找不到应用商店", BaseActivity.AlertStyle.INFO)
                    // Dismissing can throw BadTokenException once the window is gone, so it is
                    // logged rather than propagated.
                    try {
                        dialog.dismiss()
                    } catch (e: WindowManager.BadTokenException) {
                        LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
                    }
                    call.invoke(true)
                }
            }
        try {
            // Showing a dialog over a finishing activity fails, so the dialog is skipped.
            if (activity is Activity && (activity as Activity).isFinishing) {
                return
            }
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
        }
    }
}
