/*
 * Loads the CSV rules from the API, runs the shared token-timeout check, then posts the result
 * without filtering.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryCSVRulesLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<ResponseCSVRule>>>,
    repository: DepositoryImpl
) {
    // Failures are posted too, so callers must inspect the ApiResult code themselves.
    repository.api.queryCSVRules().apply {
        // 检测Token
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
