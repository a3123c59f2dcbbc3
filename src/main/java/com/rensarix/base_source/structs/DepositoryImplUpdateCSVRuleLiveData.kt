/*
 * Sends an updated CSV rule through master1's api, tells master's user manager when the token has
 * expired, and posts the result to liveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestCSVRuleUpdate
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import androidx.lifecycle.MutableLiveData

class DepositoryImplUpdateCSVRuleLiveData(
    private val master: DepositoryImpl,
    private val liveData: MutableLiveData<ApiResult<ResponseCSVRule>>,
    private val master1: DepositoryImpl,
    private val rule: RequestCSVRuleUpdate
) {

    fun run() {
        // The result goes to liveData as returned; no success callback is set.
        val csvRule = master1.api.updateCSVRule(rule)
        // codes 20200..20299 report an expired user token
        if (csvRule.code in 20200..20299) master.userManager.onUserTokenTimeOut(null)
        liveData.postValue(csvRule)
    }
}
