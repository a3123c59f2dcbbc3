/*
 * Contract for tracking a current USER through init, login, logout and token timeout, and for
 * registering StateChangeListener callbacks.
 */
package com.rensarix.base_source.structs.auth

interface UserManager<USER> {

    fun onUserLogin(user: USER?)
    fun onUserLogout()
    fun onUserTokenTimeOut(entity: USER?)
    fun onSystemInit()
    fun getValidUser(): USER?
    fun addUserStateListener(userStateListener: StateChangeListener)
    fun removeUserStateListener(userStateListener: StateChangeListener)

}
