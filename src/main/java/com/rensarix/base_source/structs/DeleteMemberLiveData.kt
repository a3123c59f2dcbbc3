/*
 * Deletes a member through repository.api, attaches a success callback that removes the returned
 * member from the local database, runs the token-timeout check, and posts the result.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.net.request.RequestRemoveMember
import com.rensarix.base_source.net.response.ApiResult

/** 删除成员 */
fun DepositoryImpl.deleteMemberLiveData(liveData: MutableLiveData<ApiResult<MemberEntity>>,
                                        repository: DepositoryImpl,
                                        paramsBean: RequestRemoveMember) {
    val it = repository.api.deleteMember(paramsBean)
    // A null member skips the local delete; otherwise memberDao().deleteItem runs inside
    // repository.runIO.
    it.success = { member -> member?.run { repository.runIO { repository.database.memberDao().deleteItem(member) } } }
    if (it.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(it)
}
