/*
 * Saves budget settings through the API's insert call and posts the server's reply to the caller's
 * LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestBudgetInsert
import com.rensarix.base_source.net.response.ApiResult

suspend fun DepositoryImpl.budgetManagerUpdate(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<String>>,
    json: RequestBudgetInsert,
) {
    // This update sends the whole request through the insert endpoint.
    val response = depository.api.insertBudgetSetting(json)
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(response)
}
