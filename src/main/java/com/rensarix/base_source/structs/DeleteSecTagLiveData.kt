/*
 * Deletes a secondary tag by tagId through repository.api, sets a success callback that removes
 * the returned tag locally through deleteLocalSecTag, runs the token-timeout check, and posts the
 * result.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.request.RequestDeleteSecTag
import com.rensarix.base_source.net.response.ApiResult

/**
 * 删除次级分类
 */
fun DepositoryImpl.deleteSecTagLiveData(deleteSecTagLiveData: MutableLiveData<ApiResult<SecondaryTagEntity>>,
                                          repository: DepositoryImpl,
										  tagId: Int) {
    val it = repository.api.deleteSecTag(RequestDeleteSecTag(tagId))
    // The local delete uses the id of the returned item rather than tagId, and a null item skips
    // it.
    it.success = { item -> item?.run { repository.deleteLocalSecTag(item.id) } }
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    deleteSecTagLiveData.postValue(it)
}
