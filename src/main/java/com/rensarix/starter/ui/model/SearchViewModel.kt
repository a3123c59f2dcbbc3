package com.rensarix.starter.ui.model

import android.app.Application
import androidx.lifecycle.LiveData
import com.rensarix.base_source.net.request.RequestSearch
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import unnamed.BaseViewModel

/**
 * Record search by keyword, a page at a time (pages from 0, PAGE_SIZE records each; a shorter page
 * is the last).
 */
class SearchViewModel(application: Application) : BaseViewModel(application) {

    fun search(page: Int, text: String): LiveData<ApiResult<ArrayList<ResponseRecords>>> =
        repository().search(RequestSearch(PAGE_SIZE, page, text))

    companion object {
        const val PAGE_SIZE = 10
    }
}
