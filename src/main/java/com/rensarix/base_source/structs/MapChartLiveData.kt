/*
 * Queries map-chart data using RequestChart's year, month and isYear, flags token expiry for codes
 * 20200..20299, and posts the result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseMapChart
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList

//区域图
fun DepositoryImpl.mapChartLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<ResponseMapChart>>>,
    param: RequestChart
) {
    val result = api.queryMapChart(param.year, param.month, param.isYear).also {
        // test the token is accessible.
        if (it.code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    // postValue works off the main thread, and observers receive the value later on the main
    // thread.
    liveData.postValue(result)
}
