/*
 * Queries tags filtered by params.isIncoming. If the result code falls in 20200..20299, the
 * owner's user manager is told the token timed out. The same result is still posted to liveData
 * and returned.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.RequestTags
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun queryTagsLiveData(owner : DepositoryImpl, liveData :MutableLiveData<ApiResult<ArrayList<TagEntity>>>,depository: DepositoryImpl,params: RequestTags)=
    depository.api.queryTags(params.isIncoming).apply{
        if(this is ApiResult<*> && this.code in 20200..20299){
            owner.userManager.onUserTokenTimeOut(null)
        }
    }.also {
    liveData.postValue(it)
}
