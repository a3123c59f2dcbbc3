/*
 * Requests ring-chart data for the request's year, month and isYear flag. Codes 20200..20299 call
 * the owner's timeout handler, and the result is still posted and returned.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRingChart
import androidx.lifecycle.MutableLiveData

fun ringChartLiveData(owner : DepositoryImpl, liveData :MutableLiveData<ApiResult<ResponseRingChart>>,depository: DepositoryImpl,request: RequestChart)=
    depository.api.queryRingChart(request.year, request.month, request.isYear).apply{
        if(this is ApiResult<*> && this.code in 20200..20299){
            owner.userManager.onUserTokenTimeOut(null)
        }
    }.also {
    // postValue hands the value over to the main thread, so this helper can run off it.
    liveData.postValue(it)
}
