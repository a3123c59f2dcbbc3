/*
 * Attaches a click listener that shows a ConfirmDialog with the given title and message, passing
 * on the callback; a @JvmName wrapper offers it to Java.
 */
package unnamed

import android.view.View

fun View.bindDangerClick(title: String, message: String, confirm: (Boolean) -> Unit) {
    setOnClickListener {
        ConfirmDialog(context).show(title, message, confirm)
    }
}

@JvmName("bindDangerClickTo")
fun bindDangerClick(view: View, title: String, message: String, confirm: (Boolean) -> Unit) =
    view.bindDangerClick(title, message, confirm)
