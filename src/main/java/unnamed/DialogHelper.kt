/*
 * Shows a tip dialog with a message and an OK button; the dialog can't be cancelled by touch or
 * back. The view and dialog are each built lazily once and then reused, so every call replaces the
 * text and the OK listener. Clicking OK runs the callback and then dismisses the dialog. A
 * BadTokenException from show or dismiss is logged instead of thrown.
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

class DialogHelper(private val context: Context) {
    /**
     * Inflated with no parent, so the root's layout params are ignored.
     */
    private val contentView: View by lazy {
        LayoutInflater.from(getContext())
            .inflate(R.layout.lay_debit_tips, null, false)
    }
    private val dialog: Dialog by lazy {
        Dialog(getContext(), R.style.Theme_AppCompat_Dialog).apply {
            setContentView(contentView)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    fun getContext() = context

    fun showDangerMessage(message: String, call: () -> Unit) {
        contentView.animation = AnimationProvider.loadScaleInAnimation(context)
        val messageTV = contentView.findViewById<AppCompatTextView>(R.id.danger_message)
        messageTV.text = message

        // The listener is replaced on each call, so only the latest callback runs.
        contentView.findViewById<AppCompatTextView>(R.id.ok).setOnClickListener {
            //执行动作
            call()
            try {
                dialog.dismiss()
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
            }
        }

        // When the activity is finishing, nothing is shown, though the text and listener have
        // already been updated.
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }

        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            LogUtil.logMessage(e.toString(), StatusLevel.ERROR)
        }
    }
}
