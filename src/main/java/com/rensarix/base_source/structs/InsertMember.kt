/*
 * Inserts a member on the server and attaches a success handler that stores the returned member
 * locally. It applies the same timeout check and then posts the result.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.net.response.ApiResult

fun DepositoryImpl.insertMember(
    liveData: MutableLiveData<ApiResult<MemberEntity>>,
    params: MemberEntity
) {
    val productFlag = api.insertMember(params)
    // This handler writes the member the server returns into the local member table on an IO task.
    // It skips the write when the returned member is null.
    productFlag.success = {
        if (it != null) {
            runIO {
                database.memberDao().insertItem(it)
            }
        }
    }
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
