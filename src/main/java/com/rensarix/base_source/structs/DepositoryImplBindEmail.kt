/*
 * Sends email binding parameters to the API and posts the reply to the caller's LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.LoginBindEmail
import com.rensarix.base_source.net.response.ApiResult

suspend fun DepositoryImpl.bindEmail(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<String>>,
    params: LoginBindEmail,
) {
    val response = depository.api.bindEmail(params)
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    // The reply is posted for every code, so observers still see it after a time-out.
    liveData.postValue(response)
}
