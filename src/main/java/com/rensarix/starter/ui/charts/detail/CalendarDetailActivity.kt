/*
 * Lists the records of one day: onCreate reads the year, month and day extras, titles the screen
 * and wires a RecordsAdapter whose clicks open DetailActivity. It then registers a local broadcast
 * receiver and loads records through ChartViewModel.loadCalendarRecords. Update and delete
 * broadcasts patch the adapter in place instead of reloading the list. The receiver is removed
 * again in onDestroy.
 */
package com.rensarix.starter.ui.charts.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.rensarix.base_source.net.request.RequestCalendarChart
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ext.RecyclerViewNoBugLinearLayoutManager
import com.rensarix.starter.ui.detail.DetailActivity

import unnamed.ChartViewModel
import com.google.gson.Gson
import unnamed.LogUtil
import unnamed.NotificationType
import unnamed.RecordsAdapter
import unnamed.StatusLevel

class CalendarDetailActivity : BaseActivity() {

    private val viewModel: ChartViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }

    /**
     * Set once in onCreate and reused by loadRecords to build the request.
     */
    private var year = ""
    private var month= ""
    private var day = ""

    /**
     * Must be assigned before registerReceiver, because any broadcast received afterwards calls
     * into it.
     */
    private lateinit var adapter: RecordsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_detail_activity)

        // Missing extras fall back to "2020", "01" and "01", which gives the title "2020-01-01".
        year = intent.getStringExtra("year") ?: "2020"
        month = intent.getStringExtra("month") ?: "01"
        day = intent.getStringExtra("day") ?:"01"

        findViewById<TextView>(R.id.calendar_detail_title).text = "$year-$month-$day"

        findViewById<AppCompatImageView>(R.id.calendar_detail_close).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.calendar_detail_list).layoutManager = RecyclerViewNoBugLinearLayoutManager(this)
        adapter = RecordsAdapter {
            openDetail(it)
        }
        findViewById<RecyclerView>(R.id.calendar_detail_list).adapter = adapter

        // Registered after the adapter exists and before loading starts, so edits broadcast during
        // the request still reach the adapter.
        registerReceiver()

        loadRecords()
    }

    /**
     * Serializes the record to JSON under the "detail" extra and starts DetailActivity with
     * request code 5001.
     */
    private fun openDetail(record: ResponseRecords) {
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("detail", record.toJson())
        startActivityForResult(
            intent,
            5001
        )
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no broadcast reaches the adapter once the
        // activity is torn down.
        unregisterReceiver()
        super.onDestroy()
    }


    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(NotificationType.RecordUpdate.label)
        filter.addAction(NotificationType.RecordDelete.label)
        // LocalBroadcastManager delivers only within this app's process, and the filter admits
        // only the RecordUpdate and RecordDelete labels.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            recordReceiver,
            filter
        )
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recordReceiver)
    }

    /**
     * The property initializer runs at construction, so this object exists before registerReceiver
     * uses it in onCreate.
     */
    private val recordReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Read for every action but used only by the delete branch.
            val recordId = intent.getStringExtra("recordID")
            when (action) {
                NotificationType.RecordUpdate.label -> {
                    // An update carries the full record as JSON in the "record" extra, which Gson
                    // parses. A missing extra gives null and is only logged.
                    val record = intent.getStringExtra(
                        "record"
                    )?.let { Gson().fromJson(it, ResponseRecords::class.java) }
                    if (record == null) {
                        LogUtil.logMessage("更新为传递更新的记录", StatusLevel.ERROR)
                    } else {
                        updateRecord(record)
                    }
                }
                NotificationType.RecordDelete.label -> {
                    // A null or empty id is logged as an error, and nothing is removed.
                    if (recordId.isNullOrEmpty()) {
                        LogUtil.logMessage("删除为传递删除的id", StatusLevel.ERROR)
                    } else {
                        deleteRecord(recordId)
                    }
                }
                else -> {
                    LogUtil.logMessage("不应该调用")
                }
            }
        }
    }

    private fun updateRecord(record: ResponseRecords) {
        adapter.updateRecord(record)
    }

    private fun deleteRecord(id: String) {
        adapter.removeById(id)
    }

    private fun loadRecords() {
        // Observed with this activity as the lifecycle owner, so callbacks stop once it is
        // destroyed.
        viewModel.loadCalendarRecords(RequestCalendarChart(year, month, day)).observe(this, Observer { result ->
            result.success = {
                it?.let {
                    adapter.setItems(it)
                } ?: run {
                    LogUtil.logMessage("请求失败", StatusLevel.WARN)
                }
            }
            result.error = {
                if (it.msg.isNullOrEmpty()) {
                    showAlert(R.string.server_error, AlertStyle.ERROR)
                } else {
                    showAlert(it.msg!!, AlertStyle.ERROR)
                }
            }
        })
    }

}
