/*
 * Fetches the records bound to originID and posts the ApiResult to the LiveData, whatever its
 * code.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryBindedRecordLiveData(
    liveData: MutableLiveData<ApiResult<ResponseRecords>>,
    repository: DepositoryImpl,
    originID: String
) {
    repository.api.queryBindedRecord(originID).apply {
        // 检测Token
        if (code in 20200..20299) {
            // For example, code 20201 falls in the band and triggers the timeout handler, while
            // 200 would not.
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
