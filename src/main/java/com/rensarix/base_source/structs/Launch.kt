/*
 * Calls the launch endpoint and attaches a success handler that may store a returned token. It
 * then runs the timeout check and posts the result.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.response.ApiResult

fun DepositoryImpl.launch(
    liveData: MutableLiveData<ApiResult<String>>
) {
    val productFlag = api.launch()
    productFlag.success = {
        if (!it.isNullOrEmpty() && it.length > 20) {
            // The token is written for the user currently held in liveDataUserInfo. The write is
            // skipped when no user id is loaded.
            val id = liveDataUserInfo.value?.id
            if (null != id) {
                database.userDao().updateToken(it, id)
            }
        }
    }
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
