package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.ApiResult
import unnamed.ab

internal fun loadAllTagsLiveData(
    inlineRepository: DepositoryImpl,
    liveData: ab<ApiResult<ArrayList<TagEntity>>>,
    repository: DepositoryImpl
) {
    repository.api.queryAllTags().apply {
        setSuccess(LoadAllTagsCallback(inlineRepository, liveData, repository))
        if (this is ApiResult<*> && code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        liveData.a(this)
    }
}
