package unnamed

/**
 * Listeners of the slide-in alert (MessageDialog): cancel when the user taps it away, dismiss and
 * confirm when it has run its time and gone.
 */
fun interface CancelListener {
    fun onCancel()
}

typealias OnCancelListener = CancelListener

fun interface DismissListener {
    fun onDismiss()
}

fun interface OnConfirmListener {
    fun onConfirm()
}
