/*
 * Queries bar chart data with the four fields of request, tells master's user manager about an
 * expired token when the code says so, then posts the result to liveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestSecChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseBarChart
import java.util.ArrayList
import androidx.lifecycle.MutableLiveData

class DepositoryImplSecBarChartLiveData(
    private val master: DepositoryImpl,
    private val liveData: MutableLiveData<ApiResult<ArrayList<ResponseBarChart>>>,
    private val master1: DepositoryImpl,
    private val request: RequestSecChart
) {

    fun run() {
        val secEntity = master1.api.querySecBarChart(
            request.year,
            request.month,
            request.isYear,
            request.tagID
        )
        // codes 20200..20299 report an expired user token
        if (secEntity.code in 20200..20299) master.userManager.onUserTokenTimeOut(null)
        // Every result is posted, error codes included; any check of code is left to observers.
        liveData.postValue(secEntity)
    }

}
