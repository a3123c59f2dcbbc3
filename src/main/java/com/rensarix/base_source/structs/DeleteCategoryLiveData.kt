package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestCategoryDelete
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert

/** 删除分类 */
fun DepositoryImpl.deleteCategoryLiveData(liveData: MutableLiveData<ApiResult<ResponseCategoryInsert>>,
                                          repository: DepositoryImpl,
                                          paramsBean: RequestCategoryDelete) {
    val it = repository.api.deleteCategory(paramsBean)
    // success receives the local category refresh and is called before postValue, ahead of the
    // session check.
    it.success = { repository.updateLocalCategory() }
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(it)
}
