/*
 * Uploads the given bug list and attaches two handlers: UploadBugsResultLambda for success and the
 * no-op UploadBugsErrorLambda for failure. It then reports any token-timeout code and posts the
 * result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.BugEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.uploadBugsLiveData(
    liveData: MutableLiveData<ApiResult<String>>,
    params: List<BugEntity>
) {
    val result = api.insertBug(params)
    result.success = UploadBugsResultLambda(this)
    result.error = UploadBugsErrorLambda
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
