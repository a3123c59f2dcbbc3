/*
 * Shows a confirmation dialog from a lazily inflated layout with a message, an OK button and a
 * cancel button. The view and the Dialog are created on first use and then reused, so repeated
 * showMessage calls refill the same widgets and replace their listeners. Setting showCancel to
 * false before a call hides the cancel button and stops back-press and outside-touch dismissal.
 * Dismiss and show failures from a dead window token are logged rather than thrown.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.R

class DangerDialog(val context: Context) {
    private val contentView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_danger_confirm, null, false)
    }

    /**
     * Starts cancelable by back press and outside touch, which showMessage switches off when
     * showCancel is false.
     */
    private val dialog: Dialog by lazy {
        Dialog(context, R.style.NormalDialog).apply {
            setContentView(contentView)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    /**
     * Read only at showMessage time; nothing here makes the cancel button visible again once it
     * has been hidden.
     */
    var showCancel: Boolean = true

    fun showMessage(message: String, call: (Boolean) -> Unit) {
        if (!showCancel) {
            contentView.findViewById<AppCompatTextView>(R.id.cancel).visibility = View.GONE
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
        contentView.findViewById<AppCompatTextView>(R.id.danger_message).text = message
        // The callback runs after the dismiss attempt even if dismissing threw; it only ever
        // receives true, and only from OK.
        contentView.findViewById<AppCompatTextView>(R.id.ok).setOnClickListener {
            try {
                dialog.dismiss()
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
            }
            call(true)
        }
        // Cancel only dismisses, without invoking the callback.
        contentView.findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            try {
                dialog.dismiss()
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
            }

        }
        // Skips showing for an Activity that is finishing, since its window can no longer host a
        // dialog.
        if (context is Activity) {
            if (context.isFinishing) return
        }
        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
        }
    }

}
