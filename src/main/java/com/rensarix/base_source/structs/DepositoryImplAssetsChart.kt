/*
 * Loads the assets chart for one year and posts the result to the caller's LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestAssetsChart
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseAssetsChart

suspend fun DepositoryImpl.assetsChart(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ResponseAssetsChart>>,
    request: RequestAssetsChart
) {
    val response = depository.api.queryAssetsChart(request.year)
    // Codes 20200 through 20299 inclusive, such as 20250, report a token time-out to userManager;
    // 20300 does not.
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(response)
}
