/*
 * Deletes the records described by RequestDeleteRecords through repository.api and posts the
 * ApiResult to liveData, running the token-timeout handler first for codes 20200 to 20299.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestDeleteRecords
import com.rensarix.base_source.net.response.ApiResult

/** 删除记录 */
fun DepositoryImpl.deleteRecordRangeLiveData(liveData: MutableLiveData<ApiResult<String>>,
                                             repository: DepositoryImpl,
                                             paramsBean: RequestDeleteRecords) {
    val it = repository.api.deleteRecordRange(paramsBean)
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    // The result is posted whether or not the code fell in that range.
    liveData.postValue(it)
}
