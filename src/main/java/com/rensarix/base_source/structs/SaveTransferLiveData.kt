package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import unnamed.ab
import unnamed.mm0

fun saveTransferLiveData(owner : DepositoryImpl, liveData :ab<ApiResult<Any>>,depository: DepositoryImpl, json: String, file: mm0.c?) =
    depository.api.saveTransfer(mm0.a().apply {
        a(mm0.g)
        a("json", json)
        // The file is attached only when one is given.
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
