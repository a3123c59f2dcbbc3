/*
 * Holds the session user and state in memory, stores the user through the user DAO, and tells
 * weakly held callbacks about each change. prepare loads any stored online user at startup. login
 * and logout set the fields and update the table, then notify. Until one of these runs, the state
 * stays DEFAULT and no callback fires.
 */
package com.rensarix.base_source.authority

import com.rensarix.base_source.db.CustomDatabase
import com.rensarix.base_source.db.beans.UserEntity

import java.lang.ref.WeakReference

class AuthorityManager private constructor(private val database: CustomDatabase) :
    AuthorityManagerService {
    private var localUser: UserEntity? = null
    private var userState = UserState.DEFAULT
    /**
     * Weak references keep registration from holding callbacks alive. Collected entries are
     * skipped when notifying, but they stay in the list until a removal sweeps them.
     */
    private val userStateCallbacks = arrayListOf<WeakReference<UserStateCallback>>()

    private fun updateState(){
        userState(userState, localUser)
    }

    private fun userState(state: UserState, entity: UserEntity?) {
        if (state == UserState.DEFAULT){
            return
        }
        // Iterating a copy lets a callback add or remove callbacks while being notified without
        // breaking the loop.
        val snapshot = userStateCallbacks.toList()
        val count = snapshot.size
        for (i in 0..< count) {
            val callback = snapshot[i].get()
            if (callback != null) {
                callback.userState(userState, localUser)
            }
        }
    }

    override fun addUserStateCallback(userStateCallback: UserStateCallback) {
        userStateCallbacks.add(WeakReference(userStateCallback))
        // A callback that registers late gets the current state at once, so it does not wait for
        // the next change.
        if (userState != UserState.DEFAULT){
            userStateCallback.userState(userState, localUser)
        }
    }

    override fun currentUser(): UserEntity? {
        return localUser
    }

    override suspend fun login(localUser: UserEntity) {
        this.localUser = localUser
        this.userState = UserState.ONLINE
        database.userDao().insertItem(localUser)
        updateState()
    }

    override suspend fun logout(entity: UserEntity) {
        // Every stored user row is cleared, whichever entity is passed.
        database.userDao().deleteAll()
        this.localUser = null
        this.userState = UserState.OFFLINE
        updateState()
    }

    override suspend fun prepare() {
        localUser = database.userDao().getOnlineUser()
        // No stored user yields INVALID rather than OFFLINE, so listeners can tell "never logged
        // in" from "logged out".
        userState = if (localUser != null) {
            UserState.ONLINE
        } else {
            UserState.INVALID
        }
        updateState()
    }

    override fun removeUserStateCallback(userStateCallback: UserStateCallback) {
        // WeakReference compares by identity, so match on the referenced callback
        userStateCallbacks.removeAll { it.get() === userStateCallback }
    }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var INSTANCE: AuthorityManagerService? = null

        /**
         * Double-checked locking creates one instance. After that, the database argument on later
         * calls has no effect.
         */
        fun getInstance(context: CustomDatabase): AuthorityManagerService {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AuthorityManager(context).also {
                    INSTANCE = it
                }
            }
        }


    }

}
