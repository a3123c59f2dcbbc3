package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestCategoryUpdate
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import androidx.lifecycle.MutableLiveData

class DepositoryImplUpdateCategoryLiveData(
    private val master: DepositoryImpl,
    private val liveData: MutableLiveData<ApiResult<ResponseCategoryInsert>>,
    private val master1: DepositoryImpl,
    private val params: RequestCategoryUpdate
) {

    fun run() {
        val category = master1.api.updateCategory(params)
        // Local categories are refreshed only through success, before the token check and
        // before liveData gets the result.
        category.success = {
            master1.updateLocalCategory()
        }
        // codes 20200..20299 report an expired user token
        if (category.code in 20200..20299) master.userManager.onUserTokenTimeOut(null)
        liveData.postValue(category)
    }

}
