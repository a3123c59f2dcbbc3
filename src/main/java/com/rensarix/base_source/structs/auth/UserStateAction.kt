/*
 * Closed set of user state changes. Only Login carries a UserEntity, and the other three carry
 * nothing.
 */
package com.rensarix.base_source.structs.auth

import com.rensarix.base_source.db.beans.UserEntity

sealed class UserStateAction {
    class Login(val user: UserEntity) : UserStateAction()
    object Logout : UserStateAction()
    object Timeout : UserStateAction()
    object Invalid : UserStateAction()
}
