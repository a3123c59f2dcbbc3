/*
 * Callback that receives each UserStateAction when the current user's state changes.
 */
package com.rensarix.base_source.structs.auth

interface StateChangeListener {
    fun onUserChanged(action: UserStateAction)
}
