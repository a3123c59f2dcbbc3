/*
 * Fetches bar chart entries for the period and flags in a RequestChart and posts them to the
 * caller's LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseBarChart

suspend fun DepositoryImpl.barChart(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ArrayList<ResponseBarChart>>>,
    request: RequestChart
) {
    val response = depository.api.queryBarChart(request.year, request.month, request.isYear, request.isIncoming)
    // The time-out call goes to userManager on the receiver, not on the depository argument; the
    // response is still posted afterwards.
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    // postValue, as this runs on the IO dispatcher.
    liveData.postValue(response)
}
