/*
 * Fetches section icons from repository.api and posts the ApiResult; codes 20200 to 20299 first
 * call onUserTokenTimeOut on inlineRepository's userManager, not repository's.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

internal fun loadIconsLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ArrayList<SectionIcon>>>,
    repository: DepositoryImpl
) {
    repository.api.queryIcons().apply {
        if (this is ApiResult<*> && code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        liveData.postValue(this)
    }
}
