/*
 * Logs in over the api with a hashed password, registers the returned user on success and posts
 * the ApiResult after timeout handling.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.MD5
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestLogin
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

internal fun loginLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<UserEntity>>,
    repository: DepositoryImpl,
    params: RequestLogin
) {
    params.password = MD5().get(params.password + params.email.lowercase())
    repository.api.login(params).apply {
        success = {
            it?.let { userEntity ->
                repository.userManager.onUserLogin(userEntity)
            }
        }
        if (this is ApiResult<*> && code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        liveData.postValue(this)
    }
}
