/*
 * Contract for session handling: reading the user, suspending login, logout and startup loading,
 * and observing state changes.
 */
package com.rensarix.base_source.authority

import com.rensarix.base_source.db.beans.UserEntity

interface AuthorityManagerService {
    fun currentUser(): UserEntity?

    suspend fun login(localUser: UserEntity)
    suspend fun logout(entity: UserEntity)
    suspend fun prepare()

    fun addUserStateCallback(userStateCallback: UserStateCallback)
    fun removeUserStateCallback(userStateCallback: UserStateCallback)
}
