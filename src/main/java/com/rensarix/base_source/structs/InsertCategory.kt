/*
 * Saves a category through base's api and attaches a success callback that refreshes base's local
 * category cache. It then runs the timeout check and posts the result to liveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert

internal fun insertCategory(
    base: DepositoryImpl, depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ResponseCategoryInsert>>, rule: RequestCategoryInsert
) {
    val result = base.api.saveCategory(rule)
    // Set before postValue, so the callback is already on the object observers receive; this
    // function itself never invokes it.
    result.success = {
        //更新本地缓存
        base.updateLocalCategory()
    }
    if (result.code in 20200..20299) {
        //更新用户状态
        depository.userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(result)
}
