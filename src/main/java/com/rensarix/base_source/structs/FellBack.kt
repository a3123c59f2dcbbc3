/*
 * Sends request to the api's fellRecord call and posts whatever comes back to liveData, after the
 * usual timeout check on codes 20200 to 20299.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestFellBack
import com.rensarix.base_source.net.response.ApiResult

internal fun fellBack(
    base: DepositoryImpl,
    depository: DepositoryImpl,
    liveData: MutableLiveData<ApiResult<String>>,
    request: RequestFellBack
) {
    val transfer = base.api.fellRecord(request)
    //用户未登录或登录过期
    if (transfer.code in 20200..20299) {
        depository.userManager.onUserTokenTimeOut(null)
    }
    // postValue hands the result to the main thread, so this can run off it; if several posts land
    // before dispatch, observers see only the last.
    liveData.postValue(transfer)
}
