/*
 * Fetches members and registers a success callback that replaces the local member table with a
 * non-null returned list, then runs the token check and posts the result.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.net.response.ApiResult
import androidx.lifecycle.MutableLiveData

fun DepositoryImpl.queryMembersLiveData(
    liveData: MutableLiveData<ApiResult<ArrayList<MemberEntity>>>,
    repository: DepositoryImpl
) {
    repository.api.queryMembers().apply {
        // 持久化
        success = { m: ArrayList<MemberEntity>? ->
            if (m != null) {
                repository.runIO {
                    // Delete runs before insert, so the table mirrors the returned list rather
                    // than keeping old rows.
                    repository.database.memberDao().deleteAll()
                    repository.database.memberDao().insertItems(m)
                }
            }
        }
        // 检测Token
        if (code in 20200..20299) {
            userManager.onUserTokenTimeOut(null)
        }
    }.also {
        // 数据向上返回
        liveData.postValue(it)
    }
}
