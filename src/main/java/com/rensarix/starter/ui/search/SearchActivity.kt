/*
 * Runs a keyword search over records and shows the results as a paged list with pull-to-refresh
 * and load-more. The search button, the keyboard's search action and pull-to-refresh all call
 * loadRecords(0), while load-more calls loadRecords with the adapter's page index. Each call
 * observes the view model's result with a new SearchResultCallback that remembers its page, so
 * page 0 replaces the list and later pages append to it. A local broadcast receiver is registered
 * in onCreate and unregistered in onDestroy, and it drops deleted records from the list. Tapping a
 * row opens DetailActivity with that record as JSON.
 */
package com.rensarix.starter.ui.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ext.RecyclerViewNoBugLinearLayoutManager
import com.rensarix.starter.ui.detail.DetailActivity
import com.rensarix.starter.ui.model.SearchViewModel
import com.rensarix.starter.widgets.views.StateLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.NotificationType
import unnamed.RecordGroupAdapter
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SearchActivity : BaseActivity(), OnRefreshLoadMoreListener {
    /**
     * Built on first access from the activity's ViewModelProvider, with no locking because of
     * LazyThreadSafetyMode.NONE.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    /**
     * The click callback gets the tapped record and passes it to the detail screen as a JSON
     * string under the "detail" extra.
     */
    private val adapter = RecordGroupAdapter(this) {
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("detail", it.toJson())
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        findViewById<AppCompatTextView>(R.id.search_clear).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.search_btn).setOnClickListener {
            loadRecords(0)
        }
        val edit = findViewById<AppCompatEditText>(R.id.search_input)
        // Typing does not search by itself. Only an emptied input reacts: it clears the list and
        // brings the state layout back to plain content, so no empty or error view is left behind.
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == "") {
                    adapter.clear()
                    findViewById<StateLayout>(R.id.list_state_layout).showContent()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Only the search action is consumed; returning false for other actions leaves them to the
        // default editor handling.
        findViewById<AppCompatEditText>(R.id.search_input).setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadRecords(0)
                handled = true
            }
            handled
        }
        val classicsFooter = ClassicsFooter(this)
        classicsFooter.setAccentColor(0)
        findViewById<SmartRefreshLayout>(R.id.layout_fresh).setRefreshFooter(classicsFooter)
        findViewById<SmartRefreshLayout>(R.id.layout_fresh).setOnRefreshLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableRefresh(true)
        // Load-more stays off until getKeyword sees a non-blank keyword.
        findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableLoadMore(false)

        findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            RecyclerViewNoBugLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        adapter.showCategoryName = true

        registerDeleteReceiver()
        showKeyboard()
    }

    /**
     * Returns the raw input text, or null when it is blank. As a side effect it switches refresh
     * and load-more on for a real keyword and off for a blank one, for example "  ".
     */
    fun getKeyword(): String? {
        val text = findViewById<AppCompatEditText>(R.id.search_input).text.toString()
        if (text.isBlank()) {
            findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableRefresh(false)
            findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableLoadMore(false)
            return null
        } else {
            findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableRefresh(true)
            findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableLoadMore(true)
            return text
        }
    }

    fun hideKeyboard() {
        val service = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        service?.hideSoftInputFromWindow(findViewById<AppCompatEditText>(R.id.search_input).windowToken, 0)
    }

    /**
     * The delete broadcast carries the record's id under "recordID"; its row leaves the results. A
     * missing extra is ignored.
     */
    fun registerDeleteReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val textExtra = intent?.getStringExtra("recordID")
                if (textExtra != null) {
                    adapter.removeRecordById(textExtra)
                }
            }
        }
        // The reference is kept so onDestroy can unregister this same instance.
        deleteReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(NotificationType.RecordDelete.label))
    }

    private var deleteReceiver: BroadcastReceiver? = null

    override fun onDestroy() {
        // Unregistering here stops deletions from reaching an adapter whose activity is gone.
        // Clearing the field means a second unregister is never attempted.
        deleteReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        deleteReceiver = null
        super.onDestroy()
    }

    fun showKeyboard() {
        // The input is focused first so the soft keyboard has a view to attach to.
        findViewById<AppCompatEditText>(R.id.search_input).requestFocus()
        val service = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        service?.showSoftInput(findViewById<AppCompatEditText>(R.id.search_input), 0)
    }

    /**
     * With a blank keyword this returns without sending any request.
     */
    fun loadRecords(page: Int, hideKeyboard: Boolean = true) {
        if (hideKeyboard) {
            hideKeyboard()
        }
        val key = getKeyword()
        if (key != null) {
            // The loading view appears only while the list is empty; during refresh or load-more
            // the rows that are already shown stay visible.
            if (adapter.recordCount == 0) {
                findViewById<StateLayout>(R.id.list_state_layout).showLoading()
            }
            viewModel.search(page, key).observe(
                this,
                SearchResultCallback(page)
            )
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadRecords(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadRecords(adapter.pageIndex)
    }

    /**
     * Holds the page the request was made for, so the response is handled either as a full
     * replacement (page 0) or as an appended page.
     */
    inner class SearchResultCallback(
        private val page: Int
    ) : Observer<ApiResult<ArrayList<ResponseRecords>>> {
        override fun onChanged(result: ApiResult<ArrayList<ResponseRecords>>) {
            // A page of 7 records ends paging through finishLoadMoreWithNoMoreData, while a page
            // of 10 leaves load-more available.
            result.success = {
                if (page == 0) {
                    adapter.replaceRecords(it!!)
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).finishRefresh()
                } else {
                    adapter.addRecords(it!!)
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).finishLoadMore()
                }
                // A short page means there is nothing more to load
                if (it.size < 10) {
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).finishLoadMoreWithNoMoreData()
                }
                if (adapter.recordCount == 0) {
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableRefresh(false)
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableLoadMore(false)
                    findViewById<StateLayout>(R.id.list_state_layout).showEmpty("没有相关消费记录")
                } else {
                    findViewById<StateLayout>(R.id.list_state_layout).showContent()
                }
            }
            // A failed first page clears the list and shows the error view. A failed later page
            // keeps the rows already loaded and only stops the load-more footer.
            result.error = {
                if (page == 0) {
                    adapter.clear()
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).finishRefresh()
                    findViewById<StateLayout>(R.id.list_state_layout).showError()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.layout_fresh).finishLoadMore()
                }
            }
        }
    }
}
