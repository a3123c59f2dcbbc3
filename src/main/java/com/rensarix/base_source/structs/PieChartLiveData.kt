/*
 * Queries pie-chart data with RequestChart's year, month and isYear, calls
 * onUserTokenTimeOut(null) for codes 20200..20299, and posts the result unchanged.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponsePieChart
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList

fun DepositoryImpl.pieChartLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<ResponsePieChart>>>,
    param: RequestChart
) {
    val result: ApiResult<ArrayList<ResponsePieChart>> = api.queryPieChart(
        param.year,
        param.month,
        param.isYear
    ).also {
        // test the token is accessible.
        if (it.code in 20200..20299) {
            // Runs before postValue, so the timeout handling starts before observers are notified.
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
