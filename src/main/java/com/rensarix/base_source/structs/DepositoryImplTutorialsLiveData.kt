/*
 * Loads the tutorial sections from master1's api, hands a token timeout to master's user manager,
 * then posts the list result to liveData.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.TutorialSection
import com.rensarix.base_source.net.response.ApiResult
import java.util.ArrayList
import androidx.lifecycle.MutableLiveData

class DepositoryImplTutorialsLiveData(
    private val master: DepositoryImpl,
    private val liveData: MutableLiveData<ApiResult<ArrayList<TutorialSection>>>,
    private val master1: DepositoryImpl
) {

    fun run() {
        val tutorial = master1.api.tutorials()
        // codes 20200..20299 report an expired user token
        if (tutorial.code in 20200..20299) master.userManager.onUserTokenTimeOut(null)
        // postValue lets run be called off the main thread.
        liveData.postValue(tutorial)
    }

}
