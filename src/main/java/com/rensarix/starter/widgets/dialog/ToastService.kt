package com.rensarix.starter.widgets.dialog

import android.content.Context
import android.widget.Toast

/**
 * Short toasts of the base screens.
 */
class ToastService(private val context: Context) {

    fun show(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
