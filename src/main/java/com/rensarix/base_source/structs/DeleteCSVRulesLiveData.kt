/*
 * Deletes a CSV rule through repository.api and posts the ApiResult unchanged, after letting the
 * receiver's userManager react to codes in the token-timeout range.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestCSVRuleDelete
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCSVRule

/** 删除CSV规则 */
fun DepositoryImpl.deleteCSVRulesLiveData(liveData: MutableLiveData<ApiResult<ResponseCSVRule>>,
                                          repository: DepositoryImpl,
                                          paramsBean: RequestCSVRuleDelete) {
    val it = repository.api.deleteCSVRule(paramsBean)
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    // postValue can be called from any thread, and observers receive the value on the main thread.
    liveData.postValue(it)
}
