/*
 * Sends a refund as a multipart form and runs the shared token-timeout check. The server's
 * ResponseRecords result is then posted to liveData unchanged.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import okhttp3.MultipartBody

fun DepositoryImpl.insertRefund(
    liveData: MutableLiveData<ApiResult<ResponseRecords>>,
    json: String
) {
    // The request has a single form field named "json", and the caller's string is its whole
    // value.
    val product =
        MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("json", json).build()
    val productFlag = api.insertRefund(product)
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
