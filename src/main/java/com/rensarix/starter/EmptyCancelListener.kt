/*
 * A no-op cancel listener, used when showAlert receives no cancel callback.
 */
package com.rensarix.starter

import unnamed.OnCancelListener

object EmptyCancelListener : OnCancelListener {
    override fun onCancel() {}
}
