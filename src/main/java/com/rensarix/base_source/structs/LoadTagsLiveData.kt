/*
 * Reads tags from the local database, not the api, for the current valid user and posts them as a
 * plain ArrayList.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.db.beans.UserEntity
import com.rensarix.base_source.net.request.RequestTags
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

internal fun loadTagsLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ArrayList<TagEntity>>,
    repository: DepositoryImpl,
    params: RequestTags
) {
    (repository.userManager.getValidUser() as UserEntity?)?.let { entity ->
        repository.database.tagDao().let { dao ->
            ArrayList<TagEntity>().also {
                // Filters on params.isIncoming and the user's id, copying the rows into a fresh
                // list.
                it.addAll(dao.query(params.isIncoming, entity.id))
            }
        }
    }.apply {
        val result: Any? = this
        if (result is ApiResult<*> && result.code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        // When getValidUser returns null the chain yields null, so observers receive null rather
        // than an empty list.
        liveData.postValue(this)
    }
}
