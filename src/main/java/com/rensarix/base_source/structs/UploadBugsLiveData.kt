package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import unnamed.ab

fun DepositoryImpl.uploadBugsLiveData(
    liveData: ab<ApiResult<String>>,
    params: List<String>
) {
    val result = api.insertBug(params)
    // Both handlers are set before posting; on error nothing is deleted.
    result.success = UploadBugsResultLambda(this)
    result.error = UploadBugsErrorLambda
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.a(result)
}
