/*
 * Sends phone binding parameters to the API and posts the reply to the caller's LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.LoginBindPhone
import com.rensarix.base_source.net.response.ApiResult

suspend fun DepositoryImpl.bindPhone(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<String>>,
    params: LoginBindPhone,
) {
    val response = depository.api.bindPhone(params)
    // A code such as 20201 falls in range and triggers the time-out callback before posting.
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(response)
}
