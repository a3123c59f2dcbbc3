/*
 * Sends a member's id, name, avatar and selection flag to the server. It attaches a success
 * handler built from this repository, reports codes 20200 to 20299 to the user manager, and then
 * posts the result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.net.request.RequestUpdateMember
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.updateMemberLiveData(
    liveData: MutableLiveData<ApiResult<MemberEntity>>,
    params: MemberEntity
) {
    val result = api.updateMember(
        RequestUpdateMember(
            params.id, params.name, params.avatar, params.isSelected
        )
    )
    result.success = DepositoryImplUpdateLocalMember(this)
    // Codes 20200..20299 mean the user token has timed out
    if (result is ApiResult<*>) {
        val code = result.code
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }
    // postValue may be called from a background thread; if several values are posted before the
    // main thread runs, observers get only the last one.
    liveData.postValue(result)
}
