/*
 * Fetches all CSV rules with no parameters, calls onUserTokenTimeOut(null) when the code is in
 * 20200..20299, and posts the result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.AllCSVRule
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryAllCSVRulesLiveData(liveData: MutableLiveData<ApiResult<AllCSVRule>>) {
    val result = api.queryAllCSVRules().also {
        // test the token is accessible.
        if (it.code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    // Posted regardless of code.
    liveData.postValue(result)
}
