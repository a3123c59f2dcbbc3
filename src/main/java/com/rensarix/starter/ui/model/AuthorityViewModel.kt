package com.rensarix.starter.ui.model

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginToken
import com.rensarix.base_source.net.request.RequestChangePassword
import com.rensarix.base_source.net.request.RequestEmailCode
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.request.RequestPassword
import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.net.response.ApiResult
import unnamed.BaseViewModel

/**
 * Sign-in, registration and password reset. The registration steps fill userName, password and
 * email in turn and register() sends them; the reset keeps the address its code was mailed to.
 */
class AuthorityViewModel(application: Application) : BaseViewModel(application) {

    var userName: String? = null
    var password: String? = null
    var email: String? = null

    fun setUsername(name: String?) {
        userName = name
    }

    fun saveEmail(address: String?) {
        email = address
    }

    fun login(request: RequestLogin): LiveData<ApiResult<UserEntity>> = repository().login(request)

    fun requestLogin(request: RequestLogin) = login(request)

    fun loginByPhone(phone: String): LiveData<ApiResult<UserEntity>> = repository().loginPhoneCode(phone)

    fun loginByToken(token: LoginToken): LiveData<ApiResult<UserEntity>> = repository().loginPhone(token)

    fun register(): LiveData<ApiResult<String>> =
        repository().register(RequestRegister(userName ?: "", password ?: "", email ?: ""))

    /**
     * Mails a password-reset code to the address.
     */
    fun forgetPassword(address: String): LiveData<ApiResult<String>> =
        repository().sendEmailCode(RequestEmailCode(address))

    fun requestResetCode(address: String) = forgetPassword(address)

    /**
     * Sets the new password with the mailed code, for the address saved before.
     */
    fun changePassword(request: RequestChangePassword): LiveData<ApiResult<String>> =
        repository().forgetPassword(RequestPassword(request.code, request.password, email ?: ""))

    fun requestChangePassword(request: RequestChangePassword) = changePassword(request)
}
