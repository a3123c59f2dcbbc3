/*
 * Lets the user pick a start day and an end day, then asks CSVViewModel to export the records in
 * that range and closes on success. Each picker stores its choice in startDate or endDate as a
 * decimal string of Unix seconds. That value is moved to the first or last second of the day in
 * the device time zone, and the picker also writes the day into its text view. exportCsv checks,
 * in order, a bound email, both dates and their order before it sends RequestExportCSV. On success
 * it sends a local broadcast with NotificationType.RecordDelete.label and finishes with RESULT_OK.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.rensarix.base_source.net.request.RequestExportCSV
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.model.CSVViewModel
import com.bigkoo.pickerview.builder.TimePickerBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.NotificationType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CSVExportActivity : BaseActivity() {

    /**
     * Empty until a start day is picked; exportCsv treats empty as not chosen.
     */
    private var startDate: String = ""

    /**
     * Same rule as startDate, for the end day.
     */
    private var endDate: String = ""

    /**
     * Created on first use without synchronization; the code shown reads it only from click
     * handlers.
     */
    val viewModel: CSVViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(
            CSVViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when BaseActivity's onCreate
        // runs.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_csv_export)
        bindClickListeners()
    }

    fun bindClickListeners() {
        findViewById<AppCompatTextView>(R.id.export_start_date_picker).apply {
            setOnClickListener {
                showStartDatePicker()
            }
        }
        findViewById<AppCompatTextView>(R.id.export_end_date_picker).apply {
            setOnClickListener {
                showEndDatePicker()
            }
        }
        findViewById<AppCompatButton>(R.id.export_save).apply {
            setOnClickListener { exportCsv() }
        }
        findViewById<AppCompatImageView>(R.id.export_close).apply {
            setOnClickListener { finish() }
        }
    }

    /**
     * A missing user, a null email and an empty email all stop at this first alert, before any
     * date is checked.
     */
    fun exportCsv() {
        val user = viewModel.repository.liveDataUserInfo.value
        if (user?.email.isNullOrEmpty()) {
            showAlert(R.string.bind_mailbox_first, AlertStyle.INFO)
            return
        }
        if (startDate.isEmpty()) {
            showAlert(R.string.please_choose_start_time, AlertStyle.INFO)
            return
        }
        if (endDate.isEmpty()) {
            showAlert(R.string.please_choose_end_time, AlertStyle.INFO)
            return
        }
        // Picking the same day for both still passes: the start is 00:00:01 and the end is
        // 23:59:59 of that day, 86398 seconds apart on a day without a clock change.
        if (endDate.compareTo(startDate) <= 0) {
            showAlert(R.string.end_time_must_after_start_time, AlertStyle.INFO)
            return
        }
        showLoading()
        val body = RequestExportCSV(startDate, endDate)
        // hideLoading runs on every emission of the returned LiveData, before the success or error
        // block.
        viewModel.requestExport(body).observe(this) { result ->
            hideLoading()
            result.setSuccess {
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(NotificationType.RecordDelete.label))
                setResult(RESULT_OK)
                finish()
            }
            result.setError {
                if (it.msg != null) {
                    showAlert(it.msg!!, AlertStyle.ERROR)
                } else {
                    showAlert(R.string.export_csv_failed, AlertStyle.ERROR)
                }
            }
        }
    }

    fun showEndDatePicker() {
        showDatePicker {
            val calendar = Calendar.getInstance()
            // Only the year, month and day of the picked Date are kept, because set moves the time
            // to 23:59:59. set leaves milliseconds as they were, and the division by 1000 drops
            // them, so the stored value is whole seconds.
            calendar.time = it
            // last second of the chosen day
            calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                23,
                59,
                59
            )
            // Unix timestamp in seconds
            endDate = calendar.time.time.div(1000).toString()
            // The label shows the picked Date itself, which falls on the same calendar day as
            // endDate.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val endPicker = findViewById<AppCompatTextView>(R.id.export_end_date_picker)
            endPicker.text = dateFormat.format(it)
        }
    }

    fun showStartDatePicker() {
        showDatePicker {
            val calendar = Calendar.getInstance()
            // As in showEndDatePicker, only the picked day is kept: the time becomes 00:00:01 and
            // the division drops any milliseconds.
            calendar.time = it
            // first second of the chosen day
            calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0,
                0,
                1
            )
            // Unix timestamp in seconds
            startDate = calendar.time.time.div(1000).toString()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val startPicker = findViewById<AppCompatTextView>(R.id.export_start_date_picker)
            startPicker.text = dateFormat.format(it)
        }
    }

    /**
     * Builds a new picker on every call. Its range runs from a fixed lower bound up to the current
     * moment, so later days cannot be chosen, and it opens on today. The chosen Date reaches
     * callBack through DatePickCallback.
     */
    fun showDatePicker(callBack: ((Date) -> Unit)) {
        val end = Calendar.getInstance()
        val start = Calendar.getInstance()
        start.set(2010, 1, 1)
        val options1 = TimePickerBuilder(this, DatePickCallback(callBack))
        options1.setRangeDate(start, end)
        options1.setDate(end)
        // These flags match the labels below in order: the year, month and day columns are shown,
        // and the hour, minute and second columns are hidden.
        options1.setType(booleanArrayOf(true, true, true, false, false, false))
        options1.setLabel("年", "月", "日", "时", "分", "秒")
        options1.setSubmitColor(resources.getColor(R.color.colorPrimary))
        options1.setCancelColor(resources.getColor(R.color.colorPrimary))
        options1.setTitleColor(resources.getColor(R.color.white))
        options1.setBgColor(resources.getColor(R.color.white))
        options1.setTextColorOut(resources.getColor(R.color.colorPrimary))
        options1.setTextColorCenter(resources.getColor(R.color.colorPrimary))
        options1.setDividerColor(resources.getColor(R.color.form_divider))
        options1.setItemVisibleCount(8)
        val pickerView = options1.build()
        pickerView.show()
    }
}
