/*
 * Fetches the secondary tags for tagID through the depository's API. A result code in 20200..20299
 * (20201, say, but not 20300) calls the owner's timeout handler. The result is then posted to
 * liveData and also returned.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun querySecTagsLiveData(owner : DepositoryImpl, liveData :MutableLiveData<ApiResult<ArrayList<SecondaryTagEntity>>>,depository: DepositoryImpl,tagID:Int)=
    depository.api.querySecTags(tagID).apply{
        if(this is ApiResult<*> && this.code in 20200..20299){
            owner.userManager.onUserTokenTimeOut(null)
        }
    }.also {
        liveData.postValue(it)
    }
