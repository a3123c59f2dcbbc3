/*
 * Queries paged tag records filtered by type, month and year, and posts the ApiResult once timeout
 * handling has run for codes 20200 to 20299.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestTagRecords
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import androidx.lifecycle.MutableLiveData

internal fun loadTagRecordsLiveData(
    inlineRepository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ArrayList<ResponseRecords>>>,
    repository: DepositoryImpl,
    params: RequestTagRecords
) {
    // Six positional arguments come from RequestTagRecords; their order must match
    // queryTagRecords, with accordingYear last.
    repository.api.queryTagRecords(
        params.limit,
        params.page,
        params.type,
        params.month,
        params.year,
        params.accordingYear
    ).apply {
        if (this is ApiResult<*> && code in 20200..20299) {
            inlineRepository.userManager.onUserTokenTimeOut(null)
        }
        liveData.postValue(this)
    }
}
