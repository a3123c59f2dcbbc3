/*
 * Saves a credit card category on the server and then refreshes the local categories. If the
 * server code falls between 20200 and 20299, the user manager's timeout handling runs. The server
 * result is then posted to liveData.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.net.request.RequestCategoryCreditCardInsert
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert

fun DepositoryImpl.insertCreditCardCategory(
    liveData: MutableLiveData<ApiResult<ResponseCategoryInsert>>,
    params: RequestCategoryCreditCardInsert
) {
    val productFlag = api.saveCreditCardCategory(params)
    // This runs after every server call, whatever the code, and it runs before the result is
    // posted.
    updateLocalCategory()
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
