/*
 * Sends the registration request through the API. A code such as 20250 calls the owner's timeout
 * handler first, and the result is posted and returned either way.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestRegister
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun registerLiveData(
    owner : DepositoryImpl,
     liveData : MutableLiveData<ApiResult<String>>,
     depository: DepositoryImpl ,
     params :RequestRegister)=
    depository.api.register(params).apply {
        if(this is ApiResult<*> && this.code in 20200..20299){
            owner.userManager.onUserTokenTimeOut(null)
        }
    }.also {
    liveData.postValue(it)
}
