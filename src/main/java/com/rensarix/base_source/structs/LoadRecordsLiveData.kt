/*
 * Requests one page of records for a category and posts the ApiResult after timeout handling for
 * codes 20200 to 20299.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import androidx.lifecycle.MutableLiveData

internal fun loadRecordsLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ArrayList<ResponseRecords>>>,
    repository: DepositoryImpl,
    params: RequestRecords
) {
    // Arguments are positional: limit, page, category; their order must match queryRecords.
    repository.api
        .queryRecords(params.limit, params.page, params.category)
        .apply {
            if (this is ApiResult<*> && code in 20200..20299) {
                inlineRepository.userManager.onUserTokenTimeOut(null)
            }
            liveData.postValue(this)
        }
}
