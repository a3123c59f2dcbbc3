/*
 * Sends a new top-level tag to the server and posts the returned result. No local copy is written,
 * so any local refresh is left to callers.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.response.ApiResult

// 创建一级类别
fun DepositoryImpl.insertTag(
    liveData: MutableLiveData<ApiResult<TagEntity>>,
    tag: TagEntity
) {
    val productFlag = api.insertTag(tag)
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
