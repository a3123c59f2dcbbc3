/*
 * Keeps the current UserEntity in memory and sends each change to weakly held StateChangeListener
 * instances. onSystemInit loads the online user from CustomDatabase and marks initialisation done.
 * Login, logout and timeout then replace the user and broadcast a matching UserStateAction.
 */
package com.rensarix.base_source.structs.auth

import com.rensarix.base_source.db.CustomDatabase
import com.rensarix.base_source.db.beans.UserEntity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class UserManagerImpl(private val database: CustomDatabase): UserManager<UserEntity> {

    /**
     * Null means no user is signed in, and getValidUser returns this value unchanged.
     */
    private var user: UserEntity? = null
    /**
     * Weak references let listeners be collected without unregistering. Cleared entries stay in
     * the list and are skipped. The copy-on-write list allows adding or removing while updateState
     * iterates.
     */
    private val userStateListeners = CopyOnWriteArrayList<WeakReference<StateChangeListener>>()
    private var isFinishSystemInit = false

    private fun updateState(action: UserStateAction) {
        userStateListeners.forEach {
            it.get()?.onUserChanged(action)
        }
    }

    override fun addUserStateListener(userStateListener: StateChangeListener) {
        userStateListeners.add(WeakReference(userStateListener))
        // 防止注册时，已经状态有所改变
        if (isFinishSystemInit) {
            if (user == null) {
                userStateListener.onUserChanged(UserStateAction.Invalid)
            } else {
                userStateListener.onUserChanged(UserStateAction.Login(user!!))
            }
        }
    }

    override fun removeUserStateListener(userStateListener: StateChangeListener) {
        userStateListeners.removeAll { it.get() === userStateListener }
    }

    override fun onSystemInit() {
        user = database.userDao().getOnlineUser()
        isFinishSystemInit = true
        if (user == null) {
            updateState(UserStateAction.Invalid)
        } else {
            updateState(UserStateAction.Login(user!!))
        }
    }

    override fun onUserLogin(user: UserEntity?) {
        this.user = user
        // The !! means a null user throws before any listener is told.
        updateState(UserStateAction.Login(this.user!!))
    }

    override fun onUserLogout() {
        user = null
        updateState(UserStateAction.Logout)
    }

    override fun onUserTokenTimeOut(entity: UserEntity?) {
        user = null
        updateState(UserStateAction.Timeout)
    }

    override fun getValidUser(): UserEntity? {
        return user
    }

}
