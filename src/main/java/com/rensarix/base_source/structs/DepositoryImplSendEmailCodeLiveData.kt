/*
 * Sends the email code request through forgetPassword on master1's api, reports an expired token
 * to master's user manager, and posts the result to liveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestEmailCode
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

class DepositoryImplSendEmailCodeLiveData(
    private val master: DepositoryImpl,
    private val liveData: MutableLiveData<ApiResult<String>>,
    private val master1: DepositoryImpl,
    private val params: RequestEmailCode
) {

    fun run() {
        val emailCode = master1.api.forgetPassword(params)
        // codes 20200..20299 report an expired user token
        if (emailCode.code in 20200..20299) master.userManager.onUserTokenTimeOut(null)
        // Posted whether or not the token check fired.
        liveData.postValue(emailCode)
    }
}
