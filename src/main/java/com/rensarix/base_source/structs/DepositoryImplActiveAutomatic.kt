/*
 * Switches an automatic entry on or off on the server, then posts the result to the caller's
 * LiveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestAutomaticActive
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.response.ApiResult

suspend fun DepositoryImpl.activeAutomatic(
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<String>>,
    automatic: RequestInsertAutomatic,
) {
    // Only id and isActive are copied from the insert request; any other fields it has are not
    // sent.
    val response = depository.api.activeAutomatic(
        RequestAutomaticActive(
            automatic.id,
            automatic.isActive
        )
    )
    if (response is ApiResult && response.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(response)
}
