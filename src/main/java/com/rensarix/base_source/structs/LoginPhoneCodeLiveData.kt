/*
 * Runs the phone-code login call, stores a success handler that logs in a non-null user, flags
 * token expiry by code, and posts the result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginPhoneCode
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.loginPhoneCodeLiveData(
    liveData: MutableLiveData<ApiResult<UserEntity>>,
    param: LoginPhoneCode
) {
    api.loginPhoneCode(param)
        .also {
            it.success = {
                it?.let { userManager.onUserLogin(it) }
            }
            // test the token is accessible.
            if (it.code in 20200..20299) {
                // Inclusive range: code 20299 triggers this, 20300 does not.
                userManager.onUserTokenTimeOut(null)
            }
            liveData.postValue(it)
        }
}
