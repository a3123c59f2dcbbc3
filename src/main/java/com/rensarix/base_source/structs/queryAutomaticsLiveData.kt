/*
 * Fetches automatics from the API, flags a token timeout on the matching error codes, and posts
 * the unchanged result to the LiveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryAutomaticsLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<RequestInsertAutomatic>>>,
    repository: DepositoryImpl
) {
    repository.api.queryAutomatics().apply {
        // 检测Token
        if (code in 20200..20299) {
            // The range is inclusive: code 20299 triggers this call, while 20300 does not.
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
