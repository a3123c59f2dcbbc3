package com.rensarix.base_source.structs

import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList

// 智能预测
fun DepositoryImpl.predictLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<String>>>,
    param: List<String>
) {
    // The list goes to predict unchanged; an empty list is not checked here.
    val result: ApiResult<ArrayList<String>> = api.predict(param).also {
        // test the token is accessible.
        if (it.code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    liveData.postValue(result)
}
