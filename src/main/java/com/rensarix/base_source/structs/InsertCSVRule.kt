/*
 * Inserts a CSV rule through base's api and posts the ResponseCSVRule result to liveData,
 * notifying depository's user manager first when the code is in 20200..20299.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestCSVRuleInsert
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCSVRule

internal fun insertCSVRule(
    base: DepositoryImpl,
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ResponseCSVRule>>,
    rule: RequestCSVRuleInsert
) {
    val insert = base.api.insertCSVRule(rule)
    //用户未登录或登录过期
    if (insert.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    // Posted whatever its code, so observers must check success themselves.
    liveData.postValue(insert)
}
