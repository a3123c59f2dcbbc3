/*
 * Loads rules from repository.api and posts the ApiResult with postValue, which delivers it on the
 * main thread; codes 20200 to 20299 trigger onUserTokenTimeOut(null) first.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.RuleEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

internal fun loadRulesLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ArrayList<RuleEntity>>>,
    repository: DepositoryImpl
) {
    repository.api.queryRules().apply {
        if (this is ApiResult<*> && code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        liveData.postValue(this)
    }
}
