/*
 * Queries all tags through repository.api, sets a success handler on the result, calls
 * onUserTokenTimeOut for codes 20200 to 20299, then posts the result to the LiveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

internal fun loadAllTagsLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ArrayList<TagEntity>>>,
    repository: DepositoryImpl
) {
    repository.api.queryAllTags().apply {
        success = LoadAllTagsCallback(repository)
        if (this is ApiResult<*> && code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        liveData.postValue(this)
    }
}
