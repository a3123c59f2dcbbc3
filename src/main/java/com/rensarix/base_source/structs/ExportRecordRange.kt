/*
 * Requests a CSV export for the range in request through base's api. The result is posted to
 * liveData, and codes 20200 through 20299 first notify depository's user manager.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestExportCSV
import com.rensarix.base_source.net.response.ApiResult

internal fun exportRecordRange(base: DepositoryImpl, depository: DepositoryImpl,
                               liveData: MutableLiveData<ApiResult<String>>, request: RequestExportCSV) {
    val transfer = base.api.exportCSVRange(request)
    if (transfer.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(transfer)
}
