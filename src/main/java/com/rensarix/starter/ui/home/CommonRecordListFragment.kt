/*
 * Shows a paged list of records for one ServiceData, with pull-to-refresh and load-more driven by
 * SmartRefreshLayout. The ServiceData arrives as JSON in the arguments and is parsed in onCreate.
 * Its type and date feed every page request made through RecordViewModel. Results come back
 * through a LiveData observer and a chain of callbacks that updates the RecordGroupAdapter, the
 * refresh layout and a StateLayout showing loading, content, empty or error. A local broadcast
 * receiver lives from onCreate to onDestroy; it removes or updates single records, or marks the
 * list for a refresh on the next onResume.
 */
package com.rensarix.starter.ui.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.base_source.net.response.entity.ListService
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.ServiceData
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.BaseFragment
import com.rensarix.starter.R
import com.rensarix.starter.ui.detail.DetailActivity
import com.rensarix.starter.widgets.views.StateLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.math.abs
import kotlin.math.sign
import unnamed.NotificationType
import unnamed.RecordGroupAdapter
import unnamed.RecordViewModel
import unnamed.StatusLevel
import unnamed.LogUtil.logMessage

/**
 * 常用记录的列表
 */
class CommonRecordListFragment : BaseFragment(), OnRefreshLoadMoreListener {

    /**
     * Created on first use on the main thread, hence no synchronization; scoped to this fragment.
     */
    private val recordViewModel: RecordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(RecordViewModel::class.java)
    }

    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same views and skips
     * the initial load.
     */
    private var rootView: View? = null
    private lateinit var stateLayout: StateLayout
    private lateinit var serviceData: ServiceData
    private lateinit var adapter: RecordGroupAdapter
    /**
     * Set by the broadcast receiver for actions other than delete and update, and consumed once in
     * onResume.
     */
    private var needRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the arguments and the JSON entry must exist, which holds only for instances made by
        // newInstance; otherwise this throws.
        arguments!!.getString(ARG_SERVICE_DATA)!!.let {
            serviceData = Gson().fromJson(it, ServiceData::class.java)
        }
        initAdapter()
        // Registered here rather than with the view, so record changes are still applied while the
        // list is off screen.
        registerReceiver()
    }


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            val v = inflater.inflate(R.layout.fragment_record_list, container, false)

            v.findViewById<RecyclerView>(R.id.recycleView).let {
                setupRecyclerView(it)
            }
            v.findViewById<SmartRefreshLayout>(R.id.layout_fresh).let {
                setupRefreshLayout(it)
            }
            stateLayout = v.findViewById<StateLayout>(R.id.list_state_layout)

            // Runs only when the views are first created, so a reused list keeps its state. Only
            // a later load result switches the state again.
            stateLayout.showLoading()

            rootView = v
        }
        return rootView
    }

    fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Vertical flings faster than 8000 are cut down to 8000 in the same direction.
        val limiter = FlingSpeedLimiter(8000, recyclerView)
        recyclerView.onFlingListener = limiter
    }

    fun setupRefreshLayout(refreshLayout: SmartRefreshLayout) {
        refreshLayout.apply {
            val classics = ClassicsFooter(this@CommonRecordListFragment.context).apply {
                setAccentColor(Color.TRANSPARENT) //让loading 动画透明。
            }
            setEnableLoadMore(true)
            setRefreshFooter(classics)
            setOnRefreshLoadMoreListener(this@CommonRecordListFragment)
        }
        // Initial load: false means page 0, and the result replaces the adapter's records.
        loadData(false, refreshLayout)
    }


    /**
     * 展示加载更多的结果。
     *
     * @param list 新加载到的数据
     * @param refreshLayout
     */
    private fun showRefreshResult(list: ArrayList<ResponseRecords>, refreshLayout: RefreshLayout) {
        // Appends a further page. An empty page ends load-more on the footer for good. If the
        // adapter is still empty afterwards, for example when a first page has zero records, the
        // empty state is shown.
        adapter.addRecords(list)
        if (list.size == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }

        if (adapter.itemCount == 0) {
            adapter.clear()
            stateLayout.showEmpty()
        } else {
            stateLayout.showContent()
        }
    }


    /**
     * 展示加载更多失败。
     *
     * @param error
     * @param refreshLayout
     */
    private fun showRefreshError(error: ErrorResult, refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        // A failed page keeps whatever is already shown; only an empty list switches to the error
        // state.
        if (adapter.itemCount == 0) {
            stateLayout.showError()
            adapter.clear()
        }
    }


    /**
     * 展示下拉刷新的结果。
     *
     * @param newAdded
     */
    private fun appendRecords(newAdded: ArrayList<ResponseRecords>, refreshLayout: RefreshLayout) {
        // Replaces rather than appends, so this handles the page-0 result and closes the refresh
        // header.
        adapter.replaceRecords(newAdded)
        refreshLayout.finishRefresh()

        if (adapter.itemCount == 0) {
            stateLayout.showEmpty()
        } else {
            stateLayout.showContent()
        }
    }



    private fun finishLoadMoreWithError(error: ErrorResult, refreshLayout: RefreshLayout) {
        // Both branches finish the refresh; the error state appears only when no records are left
        // to show.
        if (adapter.itemCount == 0) {
            adapter.clear()
            refreshLayout.finishRefresh()
            stateLayout.showError()
        } else {
            refreshLayout.finishRefresh()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        unregisterReceiver()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before refreshing so one broadcast triggers one reload; nothing happens if the
        // view was never created.
        if (needRefresh){
            needRefresh = false
            rootView?.findViewById<SmartRefreshLayout>(R.id.layout_fresh)?.let {
                onRefresh(it)
            }
        }
    }

    //====================================列表settings=========================================

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh reloads page 0 only for ListService.TAG. For any other service nothing
        // loads, and the assert throws only when JVM assertions are enabled.
        when (serviceData.service) {
            ListService.TAG -> {
                loadData(false, refreshLayout)
            }
            else -> {
                assert(false) {
                    "未使用"
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (serviceData.service) {
            ListService.TAG-> {
                // true makes requestRecords take the adapter's next page index.
                loadData(true, refreshLayout)
            }
            else -> {
                assert(false) {
                    "未使用"
                }
            }
        }
    }

    // 加载数据
    private fun loadData(refresh: Boolean, reFreshLayout: RefreshLayout) {
        // The flag picks both the page and the handler. With false, page 0 goes to appendRecords,
        // which replaces the list and finishes the refresh. With true, the adapter's page goes to
        // showRefreshResult, which appends and finishes load-more. Errors split the same way,
        // between finishLoadMoreWithError and showRefreshError.
        requestRecords(refresh) { records, error, isFlesh ->
            if (error != null) {
                if (refresh) {
                    handleRefreshError(error, reFreshLayout)
                } else {
                    handleLoadMoreError(error, reFreshLayout)
                }
            } else {
                if (refresh) {
                    handleRefreshResult(records, reFreshLayout)
                } else {
                    handleLoadMoreResult(records, reFreshLayout)
                }
            }
        }
    }

    private fun handleLoadMoreResult(results: ArrayList<ResponseRecords>?, reFreshLayout: RefreshLayout) {
        // The observer always passes a non-null list, so the !! does not throw here.
        appendRecords(results!!, reFreshLayout)
    }

    private fun handleLoadMoreError(error: ErrorResult, reFreshLayout: RefreshLayout) {
        finishLoadMoreWithError(error, reFreshLayout)
    }

    private fun handleRefreshResult(results: ArrayList<ResponseRecords>?, reFreshLayout: RefreshLayout) {
        showRefreshResult(results!!, reFreshLayout)
    }

    private fun handleRefreshError(error: ErrorResult, reFreshLayout: RefreshLayout) {
        showRefreshError(error, reFreshLayout)
    }

    private fun requestRecords(
        loadMore: Boolean,
        callback: (list: ArrayList<ResponseRecords>, error: ErrorResult?, isFlesh: Boolean) -> Unit
    ) {
        // Example: with loadMore true and adapter.pageIndex 3, page 3 of 10 records is requested;
        // with false, page 0 is requested.
        val pageIndex = if (loadMore) {
            adapter.pageIndex
        } else {
            0
        }

        // Each call observes a fresh LiveData tied to the view lifecycle, so pending results are
        // dropped once the view is destroyed. type and date must be set on the ServiceData, or the
        // !! throws.
        recordViewModel.loadTagRecords2(
            serviceData.type!!, serviceData.date!!, pageIndex,
            10
        ).observe(viewLifecycleOwner, ResultCallback2(callback, loadMore))
    }

    private class ResultCallback2(
        private val callback: (list: ArrayList<ResponseRecords>, error: ErrorResult?, isFlesh: Boolean) -> Unit,
        private val isRefresh: Boolean
    ) : Observer<ApiResult<ArrayList<ResponseRecords>>> {

        /**
         * Assigns success and error handlers on the result instead of reading a value from it, and
         * passes the flag given at construction through unchanged. A null success payload becomes
         * an empty list and is logged.
         */
        override fun onChanged(result: ApiResult<ArrayList<ResponseRecords>>) {
            result.success = {
                if (it != null) {
                    callback(it, null, isRefresh)
                } else {
                    callback(arrayListOf(), null, isRefresh)
                    logMessage("加载失败", StatusLevel.ERROR)
                }
            }
            result.error = {
                callback(arrayListOf(), it, isRefresh)
            }
        }
    }

    private class FlingSpeedLimiter(
        private val limit: Int,
        private val recyclerView: RecyclerView
    ) : RecyclerView.OnFlingListener() {
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {
            if (abs(velocityY) > limit) {
                // Example: velocityY -12000 with limit 8000 gives -1 * 8000 = -8000, and velocityX
                // is passed through unchanged.
                val velocity = (sign(velocityY.toDouble()) * limit).toInt()
                recyclerView.fling(velocityX, velocity)
                // 如果这里是true 就会跳过recyclerView本身的fling
                return true
            }
            // If fling calls this listener again with the capped value, that value is not above
            // the limit, so this returns false and the normal fling runs.
            return false
        }
    }

    //====================================EditRecord=========================================

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val id = intent.getStringExtra("recordID")
            // Delete needs a non-empty recordID, and update needs a record JSON that parses into
            // ResponseRecords. A missing value is logged and the broadcast is ignored.
            if (action == NotificationType.RecordDelete.label) {
                if (id.isNullOrEmpty()) {
                    logMessage("删除为传递删除的id", StatusLevel.ERROR)
                    return
                }
                removeRecord(id)
            } else if (action == NotificationType.RecordUpdate.label){
                val responseToEdit = intent.getStringExtra("record")?.let {
                    Gson().fromJson(it, ResponseRecords::class.java)
                }
                if (responseToEdit == null) {
                    logMessage("更新为传递更新的记录", StatusLevel.ERROR)
                    return
                }

                addRecord(responseToEdit)
            }else{
                // Any other registered action only schedules a full reload for the next onResume.
                needRefresh = true
            }
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        // Listens for every NotificationType label, so any type not handled above reaches the else
        // branch.
        NotificationType.values().forEach {
            intentFilter.addAction(it.label)
        }
        LocalBroadcastManager.getInstance(context!!).registerReceiver(updateReceiver, intentFilter)
    }

    private fun unregisterReceiver() {
        // Runs in onDestroy before super, while the fragment is still attached, so context!! has a
        // value.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(updateReceiver)
    }

    fun removeRecord(id: String) {
        adapter.removeRecordById(id)
    }

    fun addRecord(record: ResponseRecords) {
        // Passes the edited record to the adapter, which decides how it matches the existing
        // entry.
        adapter.updateRecord(record)
    }

    private fun initAdapter() {
        // The click handler sends the tapped record as JSON under "detail" and waits for a result
        // under request code 5001.
        adapter = RecordGroupAdapter(context!!) {
            val intent = Intent(context, DetailActivity::class.java).apply {
                putExtra("detail", it.toJson())
            }
            startActivityForResult(intent, 5001)
        }
        adapter.showCategoryName = true
    }

    //====================================onActivityResult=========================================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the detail screen shows the success alert; other request and result
        // codes are ignored.
        when (requestCode) {
            5001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    showAlert(R.string.alertSuccessInfo, BaseActivity.AlertStyle.SECCUESS)
                }
            }
        }
    }

    //====================================工厂方法=========================================

    companion object {
        private const val ARG_SERVICE_DATA = "ARG_SERVICE_DATA"

        /**
         * ServiceData is stored as JSON under ARG_SERVICE_DATA and read back in onCreate.
         */
        fun newInstance(data: ServiceData): CommonRecordListFragment {
            val fragment = CommonRecordListFragment()
            fragment.apply {
                arguments = Bundle().apply {
                    putString(ARG_SERVICE_DATA, data.toJson())
                }
            }
            return fragment
        }
    }

}
