package com.rensarix.base_source.structs

import com.rensarix.base_source.net.request.RequestCategoryCreditCardUpdate
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseCategoryInsert
import androidx.lifecycle.MutableLiveData

class DepositoryImplUpdateCreditCategoryLiveData(
    private val master: DepositoryImpl,
    private val liveData: MutableLiveData<ApiResult<ResponseCategoryInsert>>,
    private val master1: DepositoryImpl,
    private val params: RequestCategoryCreditCardUpdate
) {

    fun run() {
        val creditCardCategory = master1.api.updateCreditCardCategory(params)
        // Refreshes the same local categories as a plain category update, through success,
        // before the token check and before liveData gets the result.
        creditCardCategory.success = {
            master1.updateLocalCategory()
        }
        // codes 20200..20299 report an expired user token
        if (creditCardCategory.code in 20200..20299) master.userManager.onUserTokenTimeOut(null)
        liveData.postValue(creditCardCategory)
    }

}
