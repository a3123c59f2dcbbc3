/*
 * Fetches records for the request's year, month and day and posts the list to the caller's
 * LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestCalendarChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords

suspend fun DepositoryImpl.calendarChart(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<java.util.ArrayList<ResponseRecords>>>,
    request: RequestCalendarChart
) {
    val response = depository.api.queryCalendarChart(request.year, request.month, request.day)
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    // postValue hands the list to the main thread; if it is posted twice before delivery, only the
    // last value reaches observers.
    liveData.postValue(response)
}
