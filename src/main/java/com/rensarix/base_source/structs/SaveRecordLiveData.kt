package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import unnamed.ab
import unnamed.mm0

fun saveRecordLiveData(owner : DepositoryImpl, liveData :ab<ApiResult<Any>>,depository: DepositoryImpl, json: String, file: mm0.c?) =
    depository.api.saveRecord(mm0.a().apply {
        a(mm0.g)
        a("json", json)
        // With a null file only the json field is added.
        file?.let {
            a(it)
        }
    }.a())
        .apply{
            // Codes 20200 through 20299 inclusive notify the owner's user manager before liveData
            // receives the result.
            if(this is ApiResult<*> && this.code in 20200..20299){
                owner.userManager.onUserTokenTimeOut(null)
            }
        }
        .also {
            liveData.a(it)
        }
