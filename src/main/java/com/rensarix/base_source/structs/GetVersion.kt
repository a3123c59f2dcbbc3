/*
 * Queries version information without any input and forwards the result to liveData. The timeout
 * handler runs before posting, so observers get the result only after the user manager was
 * notified.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseVersion

internal fun getVersion(
    base: DepositoryImpl,
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<ResponseVersion>>
) {
    val transfer = base.api.queryVersion()
    //用户未登录或登录过期
    if (transfer.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(transfer)
}
