package com.rensarix.starter.ui.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.net.request.RequestCSVRuleDelete
import com.rensarix.base_source.net.request.RequestCSVRuleInsert
import com.rensarix.base_source.net.request.RequestCSVRuleUpdate
import com.rensarix.base_source.net.request.RequestDeleteRecords
import com.rensarix.base_source.net.request.RequestExportCSV
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.AllCSVRule
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import unnamed.BaseViewModel

/**
 * CSV import and export: the user's rules, the accounts to import into, tag prediction, the upload
 * of the parsed records, export and deletion of a period's records.
 */
class CSVViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The accounts as last loaded (shared with the other screens that list them).
     */
    val categories: MutableLiveData<ArrayList<CategoryEntity>> get() = depository.liveDataCategories

    /**
     * Pay, refund and custom rules, loaded once for this screen.
     */
    val rules: LiveData<ApiResult<AllCSVRule>> by lazy(LazyThreadSafetyMode.NONE) {
        repository().queryAllCSVRules()
    }

    fun csvRules(): LiveData<ApiResult<ArrayList<ResponseCSVRule>>> = repository().queryCSVRules()

    fun insertCSVRule(request: RequestCSVRuleInsert) = repository().insertCSVRule(request)

    fun updateCSVRule(request: RequestCSVRuleUpdate) = repository().updateCSVRule(request)

    fun deleteCSVRule(request: RequestCSVRuleDelete) = repository().deleteCSVRules(request)

    /**
     * The tag the server predicts for each description, in the same order.
     */
    fun recognize(descriptions: List<String>): LiveData<ApiResult<ArrayList<String>>> =
        repository().predict(descriptions)

    fun upload(records: ArrayList<RequestSaveRecord>): LiveData<ApiResult<Any>> = repository().saveRecords(records)

    fun requestExport(request: RequestExportCSV): LiveData<ApiResult<String>> = repository().exportRecordRange(request)

    fun deleteRecords(request: RequestDeleteRecords): LiveData<ApiResult<String>> = repository().deleteRecordRange(request)
}
