/*
 * Sends the secondary tag entity as it is to the server and posts the result to the LiveData. It
 * first reports a token-timeout code to the user manager, and attaches no handlers.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.updateSecTagLiveData(
    liveData: MutableLiveData<ApiResult<SecondaryTagEntity>>,
    secTag: SecondaryTagEntity
) {
    val result = api.updateSecTag(secTag)
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
