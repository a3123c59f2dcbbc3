/*
 * Reads the current budget settings from the server and posts them, as a budget chart, to the
 * caller's LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart

suspend fun DepositoryImpl.budgetManager(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ResponseBudgetChart>>,
 ) {
    // Takes no request argument, because the query has no parameters.
    val response = depository.api.queryBudgetSetting()
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(response)
}
