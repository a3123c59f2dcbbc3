/*
 * Shows a confirmation dialog with a title, a message and OK/Cancel buttons. The dialog is built
 * lazily from an inflated layout and reused across show calls. Each show call rebinds the texts
 * and click listeners, so the latest callback replaces earlier ones. Only OK invokes the callback,
 * with true. Cancel, back and touching outside dismiss without calling it. Failures from a bad
 * window token are logged instead of thrown.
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

class ConfirmDialog(val context: Context) {
    private val contentView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_danger, null, false)
    }

    private val dialog: Dialog by lazy {
        Dialog(context, R.style.ThemeDialogCustom).apply {
            setContentView(contentView)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    fun show(title: String, message: String, call: (Boolean) -> Unit) {
        contentView.animation = AnimationProvider.loadScaleInAnimation(context)
        val dangerMessage = contentView.findViewById<AppCompatTextView>(R.id.danger_message)
        dangerMessage.text = message

        val dangerTitle = contentView.findViewById<AppCompatTextView>(R.id.danger_title)
        dangerTitle.text = title

        contentView.findViewById<AppCompatTextView>(R.id.ok).setOnClickListener {
            try {
                dialog.dismiss()
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
            }
            // The callback still runs when dismiss threw and was logged.
            call(true)
        }

        contentView.findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            try {
                dialog.dismiss()
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
            }
        }

        // A finishing activity cannot host the window, so show is skipped, but the texts and
        // listeners set above are already updated.
        if (context is Activity && context.isFinishing) {
            return
        }
        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
        }
    }
}
