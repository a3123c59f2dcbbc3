/*
 * A dialog click listener that dismisses the dialog, then reports true to the callback whichever
 * button was clicked.
 */
package com.rensarix.starter

import android.content.DialogInterface

class PermissionDialogClickListener(private val callback: (Boolean) -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        callback(true)
    }

}
