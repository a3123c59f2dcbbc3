/*
 * Saves one record as a multipart form upload, then applies the same timeout check and posting as
 * the other helpers.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData
import okhttp3.MultipartBody

fun saveRecordLiveData(owner : DepositoryImpl, liveData :MutableLiveData<ApiResult<Any>>,depository: DepositoryImpl, json: String, file: MultipartBody.Part?) =
    depository.api.saveRecord(MultipartBody.Builder().apply {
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
