/*
 * Wraps one dialog holding a ProgressBar on a transparent background that neither back nor an
 * outside touch can close. show and hide both check isShowing, so repeated calls have no further
 * effect.
 */
package com.rensarix.starter.widgets.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.rensarix.starter.R

/**
 * The loading spinner of BaseActivity.showLoading/hideLoading: a modal spinner over the screen.
 */
class SpinnerDialog(private val activity: Activity) {

    /**
     * Built on first use; calling hide before any show builds it too.
     */
    private val dialog: Dialog by lazy(LazyThreadSafetyMode.NONE) {
        Dialog(activity, R.style.NormalDialog).apply {
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    fun show() {
        // Nothing is shown for an activity that is already finishing.
        if (!activity.isFinishing && !dialog.isShowing) dialog.show()
    }

    fun hide() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
