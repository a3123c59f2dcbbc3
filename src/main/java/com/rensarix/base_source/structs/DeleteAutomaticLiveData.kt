/*
 * Deletes an automatic entry through repository.api and posts the ApiResult to liveData;
 * userManager comes from the receiver, while api comes from the repository argument.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestAutomaticDelete
import com.rensarix.base_source.net.response.ApiResult

/** 删除自动记账项 */
fun DepositoryImpl.deleteAutomaticLiveData(liveData: MutableLiveData<ApiResult<String>>,
                                           repository: DepositoryImpl,
                                           paramsBean: RequestAutomaticDelete) {
    val it = repository.api.deleteAutomatic(paramsBean)
    // The range is inclusive, so 20200 and 20299 both run the timeout handler.
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(it)
}
