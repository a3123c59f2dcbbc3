/*
 * Sends a transfer as a multipart form whose "json" part holds the given text, plus the file part
 * when one is supplied. The response goes to the LiveData after any token-timeout code is passed
 * to the user manager.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import okhttp3.MultipartBody
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.updateTransferLiveData(
    liveData: MutableLiveData<ApiResult<Any>>,
    json: String,
    file: MultipartBody.Part?
) {
    // Same layout as the record upload: the form type is set before the parts are added, and a
    // null file leaves only the json part.
    val requestBody = MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("json", json)
        if (file != null) addPart(file)
    }
    val result = api.updateTransfer(requestBody.build())
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
