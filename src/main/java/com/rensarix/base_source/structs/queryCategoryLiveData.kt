/*
 * Queries categories from the API and posts the result to the LiveData after the token-timeout
 * check.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryCategoryLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<CategoryEntity>>>,
    repository: DepositoryImpl
) {
    // apply returns the same result instance, and also then hands that instance to postValue.
    repository.api.queryCategory().apply {
        // 检测Token
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
