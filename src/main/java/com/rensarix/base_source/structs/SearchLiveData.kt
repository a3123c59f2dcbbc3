/*
 * Runs a record search with params and posts the result to liveData, also returning it. The owner
 * supplies the user manager and the depository supplies the API; codes 20200..20299 trigger the
 * timeout handler.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestSearch
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import androidx.lifecycle.MutableLiveData

fun searchLiveData(owner : DepositoryImpl, liveData :MutableLiveData<ApiResult<ArrayList<ResponseRecords>>>,depository: DepositoryImpl,params: RequestSearch)=
    depository.
    api.search(params).apply{
        if(this is ApiResult<*> && this.code in 20200..20299){
            owner.userManager.onUserTokenTimeOut(null)
        }
    }.also {
        liveData.postValue(it)
    }
