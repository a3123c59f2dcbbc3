/*
 * Asks the server for line chart points built from the chart request, and runs the timeout check.
 * The list of points is then posted to liveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import java.util.ArrayList

fun DepositoryImpl.lineChart(
    liveData: MutableLiveData<ApiResult<ArrayList<ResponseLineChart>>>,
    request: RequestChart
) {
    // The arguments are passed by position as year, month, isYear and isIncoming. Reordering them
    // would send each value to the wrong query parameter.
    val productFlag = api.queryLineChart(
        request.year,
        request.month,
        request.isYear,
        request.isIncoming
    )
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
