/*
 * Builds the same form as the single-record save and sends it to saveTransfer. The json part is
 * always sent; the file part is sent only when non-null. Codes 20200..20299 call the owner's
 * timeout handler before posting.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData
import okhttp3.MultipartBody

fun saveTransferLiveData(owner : DepositoryImpl, liveData :MutableLiveData<ApiResult<Any>>,depository: DepositoryImpl, json: String, file: MultipartBody.Part?) =
    depository.api.saveTransfer(MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("json", json)
        file?.let {
            addPart(it)
        }
    }.build())
        .apply{
            if(this is ApiResult<*> && this.code in 20200..20299){
                owner.userManager.onUserTokenTimeOut(null)
            }
        }
        .also {
            liveData.postValue(it)
        }
