/*
 * Shows a paged list of records for one category, loaded through a ViewModel and driven by a
 * pull-to-refresh layout that also loads further pages. onCreate builds the adapter and registers
 * a local broadcast receiver, and onCreateView inflates the view once, wires up the list and
 * starts the first refresh. Delete and update broadcasts patch the adapter in place. Any other
 * registered action sets a flag that onResume turns into a full reload. Tapping a row opens the
 * detail screen for a result, and onDestroy unregisters the receiver.
 */
package com.rensarix.starter.ui.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.rensarix.starter.ext.RecyclerViewNoBugLinearLayoutManager
import com.rensarix.starter.ui.detail.DetailActivity
import com.rensarix.starter.widgets.views.StateLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StatusLevel as LogLevel
import unnamed.LogUtil
import unnamed.NotificationType
import unnamed.RecordGroupAdapter
import unnamed.RecordViewModel2
import com.google.gson.Gson

class HomeFragment : BaseFragment(), com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
    /**
     * Kept across view recreation: onCreateView inflates only while this is null and returns the
     * same tree afterwards.
     */
    private var rootView: View? = null
    /**
     * Set by broadcasts other than delete or update, then read and cleared in onResume so the
     * reload runs when the fragment resumes.
     */
    private var pendingRefresh = false
    /**
     * Assigned in onCreate before onCreateView reads it; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var adapter: RecordGroupAdapter

    /**
     * Delete needs a non-empty recordID extra, and update needs a record extra holding JSON parsed
     * by Gson; if that data is missing, an error is logged and the list is left as it is.
     */
    private val recordReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val recordID = intent.getStringExtra("recordID")
            when (action) {
                NotificationType.RecordDelete.label -> {
                    if (recordID.isNullOrEmpty()) LogUtil.logMessage("删除为传递删除的id", LogLevel.ERROR)
                    else removeRecord(recordID)
                }
                NotificationType.RecordUpdate.label -> {
                    val json = intent.getStringExtra("record")
                    val record = if (json != null) {
                        Gson().fromJson(json, ResponseRecords::class.java)
                    } else null
                    // updateRecord returns Unit, so the let result is never null and the elvis
                    // logs only when record itself is null.
                    record?.let { updateRecord(record) } ?: LogUtil.logMessage("更新为传递更新的记录", LogLevel.ERROR)
                }
                else -> pendingRefresh = true
            }
        }
    }

    /**
     * NONE mode does no locking, so the first access must come from one thread; the ViewModel is
     * scoped to this fragment.
     */
    private val recordViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(RecordViewModel2::class.java) }
    /**
     * Missing arguments or a missing key both give 0, and 0 also turns on showCategoryName in
     * onCreateView.
     */
    private val categoryId by lazy { arguments?.getInt("categoryid", 0) ?: 0 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this.context!!
        // The click lambda serializes the tapped item to JSON as the "detail" extra and uses
        // request code 5001, which onActivityResult checks.
        adapter = RecordGroupAdapter(context) {
            val intent = Intent(this@HomeFragment.context, DetailActivity::class.java)
            intent.putExtra("detail", it.toJson())
            startActivityForResult(intent, 5001)
        }
        // Paired with unregisterReceiver in onDestroy, so broadcasts still arrive while the view
        // is gone or the fragment is paused.
        registerReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false)
            val classicsHeader = ClassicsFooter(rootView!!.context)
            classicsHeader.setAccentColor(0)
            rootView!!.findViewById<SmartRefreshLayout>(R.id.layout_fresh).setEnableLoadMore(true)
            rootView!!.findViewById<SmartRefreshLayout>(R.id.layout_fresh).setRefreshFooter(classicsHeader)
            rootView!!.findViewById<SmartRefreshLayout>(R.id.layout_fresh).setOnRefreshLoadMoreListener(this)
            rootView!!.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
            // The adapter shows category names only when no category id was passed (categoryId ==
            // 0).
            adapter.showCategoryName = categoryId == 0
            rootView!!.findViewById<RecyclerView>(R.id.recycleView).layoutManager = RecyclerViewNoBugLinearLayoutManager(rootView!!.context)
            // Any vertical fling faster than 8000 is replayed at 8000 with the same sign, e.g.
            // -12000 becomes -8000, while 5000 passes through untouched.
            rootView!!.findViewById<RecyclerView>(R.id.recycleView).onFlingListener = FlingVelocityLimiter(rootView!!, 8000)
            // The first page is requested directly, and the loading state set next is later
            // replaced by content, empty or error in onRefresh's handlers.
            onRefresh(rootView!!.findViewById<SmartRefreshLayout>(R.id.layout_fresh))
            rootView!!.findViewById<StateLayout>(R.id.list_state_layout).showLoading()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag before refreshing ensures that one broadcast triggers only one reload.
        if (pendingRefresh) {
            pendingRefresh = false
            rootView?.findViewById<SmartRefreshLayout>(R.id.layout_fresh)?.also { onRefresh(it) }
        }
    }

    /**
     * rootView is not cleared here, so a recreated view reuses the cached tree and skips the
     * setup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The receiver is removed before super.onDestroy, while context is still available for the
     * non-null assertion.
     */
    override fun onDestroy() { unregisterReceiver();super.onDestroy() }

    fun removeRecord(id: String) {
        adapter.removeRecordById(id)
    }

    fun updateRecord(record: ResponseRecords) {
        adapter.updateRecord(record)
    }

    /**
     * Always reloads page 0 with size 10 and replaces the adapter contents; on error the list is
     * cleared and the error state shown.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        recordViewModel.loadRecords2(categoryId, 0, 10).observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<ResponseRecords>>> {
            override fun onChanged(result: ApiResult<ArrayList<ResponseRecords>>) {
                result.setSuccess {
                    adapter.replaceRecords(it!!)
                    refreshLayout.finishRefresh()
                    if (adapter.recordCount == 0) rootView!!.findViewById<StateLayout>(R.id.list_state_layout).showEmpty()
                    else rootView!!.findViewById<StateLayout>(R.id.list_state_layout).showContent()
                }
                result.setError {
                    adapter.clear()
                    refreshLayout.finishRefresh()
                    rootView!!.findViewById<StateLayout>(R.id.list_state_layout).showError()
                }
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests adapter.pageIndex with size 10; a page shorter than 10, e.g. 4 rows, calls
        // finishLoadMoreWithNoMoreData so the footer stops asking for more.
        recordViewModel.loadRecords2(categoryId, adapter.pageIndex, 10).observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<ResponseRecords>>> {
            override fun onChanged(t: ApiResult<ArrayList<ResponseRecords>>) {
                t.setSuccess {
                    adapter.addRecords(it!!)
                    if (it.size < 10) refreshLayout.finishLoadMoreWithNoMoreData()
                    else refreshLayout.finishLoadMore()
                    // If the adapter is still empty after appending, nothing has been loaded at
                    // all, so it is cleared and the empty state is shown.
                    if (adapter.recordCount == 0) {
                        adapter.clear()
                        rootView!!.findViewById<StateLayout>(R.id.list_state_layout).showEmpty()
                    } else rootView!!.findViewById<StateLayout>(R.id.list_state_layout).showContent()
                }
                t.setError {
                    // A failed page keeps the rows already loaded and only ends the load-more.
                    refreshLayout.finishLoadMore()
                }
            }
        })
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        // Every NotificationType label is added, so a new enum value reaches the receiver and
        // falls into the pending-refresh branch unless it is handled explicitly.
        NotificationType.values().forEach {
            intentFilter.addAction(it.label)
        }
        LocalBroadcastManager.getInstance(context!!).registerReceiver(recordReceiver, intentFilter)
    }

    private fun unregisterReceiver() = LocalBroadcastManager.getInstance(context!!).unregisterReceiver(recordReceiver)

    // The detail screen returns RESULT_OK once the record was deleted
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 5001 returning RESULT_OK shows the success alert; any other result code
        // shows nothing.
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK) showAlert(R.string.detail_delete_record_success, BaseActivity.AlertStyle.SECCUESS)
    }
}
