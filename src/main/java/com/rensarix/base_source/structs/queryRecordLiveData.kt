/*
 * Calls the API's deleteRecord with the record id and transfer flag, runs the token-timeout check,
 * and posts the resulting ApiResult to the LiveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestSingleRecord
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryRecordLiveData(
    liveData: MutableLiveData<ApiResult<ResponseRecords>>,
    repository: DepositoryImpl,
    params: RequestSingleRecord
) {
    repository.api.deleteRecord(
        params.id,
        params.isTransfer
    ).apply {
        // 检测Token
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // The result is posted even when its code falls in the timeout band.
        liveData.postValue(it)
    }
}
