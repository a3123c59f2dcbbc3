/*
 * Requests member chart data for the period described by a RequestChart and posts the ApiResult to
 * the LiveData after checking for a token timeout.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.MemberItem
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryMemberChartLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<MemberItem>>>,
    repository: DepositoryImpl,
    chart: RequestChart
) {
    // The four chart fields are passed positionally in this order: isIncoming, year, month,
    // isYear.
    repository.api.queryMemberChart(
        chart.isIncoming,
        chart.year,
        chart.month,
        chart.isYear
    ).apply {
        // 检测Token
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
