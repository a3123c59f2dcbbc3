/*
 * Deletes one record by its number through base's api, waits for the result, tells depository's
 * user manager when the code is between 20200 and 20299 inclusive, then posts the unchanged result
 * to liveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestRecordDelete
import com.rensarix.base_source.net.response.ApiResult

internal fun deleteTransfer(base: DepositoryImpl, depository: DepositoryImpl,
                            liveData: MutableLiveData<ApiResult<Any>>, recordNumber: String) {
    val transfer = base.api.deleteTransfer(RequestRecordDelete(recordNumber))
    //用户未登录或登录过期
    if (transfer.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(transfer)
}
