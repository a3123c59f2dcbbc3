/*
 * Sends a record as a multipart form to the server and posts the response to the caller's
 * LiveData. A code from 20200 to 20299 also reaches the user manager before the post.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import okhttp3.MultipartBody
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.updateRecordLiveData(
    liveData: MutableLiveData<ApiResult<ResponseRecords>>,
    json: String,
    file: MultipartBody.Part?
) {
    // The FORM body always carries the record text as a part named "json"; the file part is added
    // only when given, so a null file sends json alone.
    val requestBody = MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("json", json)
        if (file != null) addPart(file)
    }
    val result = api.updateRecord(requestBody.build())
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
