/*
 * Receives each session state with the current user, which is null when none is loaded.
 */
package com.rensarix.base_source.authority

import com.rensarix.base_source.db.beans.UserEntity

interface UserStateCallback {
    fun userState(state: UserState, entity: UserEntity?)
}
