/*
 * Uploads the whole sort-tag list in one request and posts the result. It reports a token-timeout
 * code to the user manager first, and attaches no success or error handler.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.SortEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.updateOrderAllTagsLiveData(
    liveData: MutableLiveData<ApiResult<String>>,
    tags: ArrayList<SortEntity>
) {
    val result = api.updateAllTags(tags)
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
