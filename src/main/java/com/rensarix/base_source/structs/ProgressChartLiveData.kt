/*
 * Queries budget progress data with RequestChart's year, month and isYear, calls
 * onUserTokenTimeOut(null) for codes 20200..20299, and posts the single ResponseBudgetChart
 * result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import androidx.lifecycle.MutableLiveData

//预算进度条
fun DepositoryImpl.progressChartLiveData(
    liveData: MutableLiveData<ApiResult<ResponseBudgetChart>>,
    param: RequestChart
) {
    val result: ApiResult<ResponseBudgetChart> = api.queryBudgetChart(
        param.year,
        param.month,
        param.isYear
    ).also {
        // test the token is accessible.
        if (it.code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    // If several posts land before the main thread runs, observers see only the last.
    liveData.postValue(result)
}
