package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.rensarix.starter.R

/**
 * The note editor's saving dialog: a spinner with the upload's progress. dismiss() comes when the
 * save is done, and closes the editor with the result it has set; on an error the dialog says so
 * and closes by itself after a moment, leaving the editor open.
 */
class LoadingPresenter(private val activity: Activity) {

    private val progressBar by lazy(LazyThreadSafetyMode.NONE) { ProgressBar(activity) }
    private val text by lazy(LazyThreadSafetyMode.NONE) {
        TextView(activity).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
    }
    private val dialog by lazy(LazyThreadSafetyMode.NONE) {
        Dialog(activity, R.style.NormalDialog).apply {
            setContentView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(48, 48, 48, 48)
                setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
                addView(progressBar)
                addView(text)
            })
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
        }
    }

    fun show() {
        progressBar.visibility = android.view.View.VISIBLE
        text.text = "保存中"
        if (!activity.isFinishing && !dialog.isShowing) dialog.show()
    }

    fun updateProgress(progress: Int) {
        text.text = "上传中 $progress%"
    }

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
        activity.finish()
    }

    fun showError() {
        progressBar.visibility = android.view.View.GONE
        text.text = "保存失败,请稍后重试"
        if (!activity.isFinishing && !dialog.isShowing) dialog.show()
        text.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, 1500)
    }
}
