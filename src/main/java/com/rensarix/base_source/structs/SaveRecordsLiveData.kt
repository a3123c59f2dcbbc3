/*
 * Saves several records in one call by turning the list into a JSON string with Gson inside
 * RequestMulRecord. A result code in 20200..20299 calls the owner's timeout handler, and the
 * result is still posted.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestMulRecord
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson

fun saveRecordsLiveData(owner : DepositoryImpl,
                        liveData :MutableLiveData<ApiResult<Any>>,
                        depository: DepositoryImpl, records :ArrayList<*>)=
    depository.
    api.mulRecord(RequestMulRecord(Gson().toJson(records))).apply{
        if(this is ApiResult<*> && this.code in 20200..20299){
            owner.userManager.onUserTokenTimeOut(null)
        }
    }.also {
        liveData.postValue(it)
    }
