/*
 * Deletes a single record by id through repository.api and posts the ApiResult to liveData; no
 * success callback is set, so this function changes no local data.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestRecordDelete
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert

/** 删除记录 */
fun DepositoryImpl.deleteRecordLiveData(liveData: MutableLiveData<ApiResult<ResponseCategoryInsert>>,
                                        repository: DepositoryImpl,
										id: String) {
    // The id is wrapped as-is into the delete request.
    val params = RequestRecordDelete(id)
    val it = repository.api.deleteRecord(params)
    // For example, code 20250 calls onUserTokenTimeOut while 20300 does not; the result is posted
    // either way.
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(it)
}
