/*
 * Fetches avatar icons from the API and posts the same ApiResult object to the LiveData after the
 * token check.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryAvatarsLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<SectionIcon>>>,
    repository: DepositoryImpl
) {
    repository.api.queryAvatars().apply {
        // 检测Token
        if (code in 20200..20299) {
            // This runs before postValue, so the timeout is reported before any observer receives
            // the result.
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
