/*
 * Queries all secondary tags, stores a success handler that saves a non-null list through
 * insertLocalSecTags, checks the code for token expiry, and posts the result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList

fun DepositoryImpl.queryAllSecTagsLiveData(liveData: MutableLiveData<ApiResult<ArrayList<SecondaryTagEntity>>>) {
    api.queryAllSecTags()
        .apply {
            // Only stored here; nothing in this function invokes it.
            success = {
                it?.let { insertLocalSecTags(it) }
            }
            error = {
            }
        }
        .also {
            // test the token is accessible.
            if (it.code in 20200..20299) {
                userManager.onUserTokenTimeOut(null)
            }
        }.let {
            liveData.postValue(it)
        }
}
