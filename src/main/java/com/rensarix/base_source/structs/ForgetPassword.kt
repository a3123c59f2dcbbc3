/*
 * Submits a password request through base's api and posts the result to liveData. The user
 * manager's timeout handler is called first when the code falls in 20200..20299.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestPassword
import com.rensarix.base_source.net.response.ApiResult

internal fun forgetPassword(base: DepositoryImpl, depository: DepositoryImpl,
                         liveData: MutableLiveData<ApiResult<String>>, request: RequestPassword) {
    val result = base.api.password(request)
    if (result.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(result)

}
