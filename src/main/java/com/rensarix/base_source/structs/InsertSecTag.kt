/*
 * Sends a new secondary tag to the server and posts the returned result. Unlike insertMember, this
 * call writes nothing to the local database, whatever the server returns.
 */
package com.rensarix.base_source.structs

import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.response.ApiResult

// 创建二级类别
fun DepositoryImpl.insertSecTag(
    liveData: MutableLiveData<ApiResult<SecondaryTagEntity>>,
    secTag: SecondaryTagEntity
) {
    val productFlag = api.insertSecTag(secTag)
    // codes 20200..20299 mean the user token has timed out
    if (productFlag.code in 20200..20299) {
        userManager.onUserTokenTimeOut(null)
    }
    liveData.postValue(productFlag)
}
