/*
 * Sends a LoginToken to api.loginPhone, stores a success handler that passes a non-null user to
 * onUserLogin, and calls onUserTokenTimeOut(null) for codes 20200..20299.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.LoginToken
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.loginPhoneLiveData(
    liveData: MutableLiveData<ApiResult<UserEntity>>,
    param: LoginToken
) {
    api.loginPhone(param).also {
        it.success = {
            it?.let { userManager.onUserLogin(it) }
        }
        // test the token is accessible.
        if (it.code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
        // Posted even on failure, so observers receive every outcome.
        liveData.postValue(it)
    }
}
