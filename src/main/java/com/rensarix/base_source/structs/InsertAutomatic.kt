/*
 * Serializes request to JSON, wraps that text in RequestAutomaticInsertWrapper and sends it to the
 * api's insertAutomatic call. The result is then posted to liveData after the timeout check.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestAutomaticInsertWrapper
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult

internal fun insertAutomatic(base: DepositoryImpl, depository: DepositoryImpl,
                             liveData: MutableLiveData<ApiResult<String>>, request: RequestInsertAutomatic) {
    // Unlike the sibling calls, the request goes out as its JSON string inside a wrapper, not as
    // the object itself.
    val result = base.api.insertAutomatic(RequestAutomaticInsertWrapper(request.toJson()))
    if (result.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(result)
}
