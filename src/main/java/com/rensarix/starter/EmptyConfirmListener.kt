/*
 * A no-op confirm listener, used when showAlert receives no confirm callback.
 */
package com.rensarix.starter

import unnamed.OnConfirmListener

object EmptyConfirmListener : OnConfirmListener {
    override fun onConfirm() {}
}
