/*
 * Lets the user choose a start date, an end date and a payment source, then asks the view model to
 * delete the records in that range. The two date pickers store their day as Unix-second strings:
 * the start at 00:00:01 and the end at 23:59:59. The type picker stores a PayWay. submitDelete
 * checks the three fields in a fixed order and stops at the first gap. It then shows loading and
 * observes the result of deleteRecords. On success it sends a local broadcast named by
 * NotificationType.RecordDelete.label; on error it shows an error alert.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.rensarix.base_source.net.request.PayWay
import com.rensarix.base_source.net.request.RequestDeleteRecords
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import com.rensarix.starter.ui.model.CSVViewModel
import unnamed.NotificationType
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class DeleteRecordsActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the view model must be first touched on one
     * thread; here only submitDelete, a click handler on the UI thread, reads it.
     */
    private val viewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CSVViewModel::class.java)
    }

    /**
     * Whole seconds since the epoch, as a decimal string; the empty string means no start date has
     * been picked yet, and submitDelete rejects it.
     */
    private var startTime: String = ""

    /**
     * Same format as startTime, set from the end date picker; empty until picked.
     */
    private var endTime: String = ""

    /**
     * Null until a source is chosen in the type picker; submitDelete refuses to send while it is
     * null.
     */
    private var payWay: PayWay? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_records)
        bindListeners()
    }

    /**
     * Each check shows an info alert and returns, so only the first missing or bad field is
     * reported and no request is sent.
     */
    fun submitDelete() {
        if (startTime.isEmpty()) {
            showAlert(R.string.delete_records_start_empty, AlertStyle.INFO)
            return
        }
        if (endTime.isEmpty()) {
            showAlert(R.string.delete_records_end_empty, AlertStyle.INFO)
            return
        }
        // This compares strings, not numbers, which gives the numeric order only while both have
        // the same digit count; every date the picker allows gives ten digits. Picking the same
        // day for both passes, because 23:59:59 is later than 00:00:01. An end day before the
        // start day is rejected.
        if (endTime <= startTime) {
            showAlert(R.string.delete_records_end_before_start, AlertStyle.INFO)
            return
        }
        if (payWay == null) {
            showAlert(R.string.delete_records_source_empty, AlertStyle.INFO)
            return
        }

        showLoading()
        // The !! cannot fail here because of the null check just above; the request carries the
        // enum's value, not the enum itself.
        viewModel.deleteRecords(RequestDeleteRecords(startTime, endTime, payWay!!.value)).observe(this) { result ->
            hideLoading()
            result.setSuccess {
                // Sent only on success, after loading is hidden; receivers registered for this
                // action on the local broadcast manager are told that records were removed.
                LocalBroadcastManager.getInstance(this@DeleteRecordsActivity).sendBroadcast(
                    Intent(NotificationType.RecordDelete.label)
                )
                showAlert(R.string.delete_records_done, AlertStyle.SECCUESS)
            }
            // Any failure gives the same generic alert; the error detail is not shown.
            result.setError {
                showAlert(R.string.delete_records_failed, AlertStyle.ERROR)
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up the five views of the inflated layout by
     * id.
     */
    fun bindListeners() {
        findViewById<AppCompatTextView>(R.id.delete_start_date_picker).setOnClickListener {
            showStartDatePicker()
        }

        findViewById<AppCompatTextView>(R.id.delete_end_date_picker).setOnClickListener {
            showEndDatePicker()
        }

        findViewById<AppCompatButton>(R.id.delete_save).setOnClickListener {
            submitDelete()
        }

        findViewById<AppCompatImageView>(R.id.delete_close).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.delete_type_picker).setOnClickListener {
            showTypePicker()
        }
    }

    fun showEndDatePicker() {
        pickDate {
            val calendar = Calendar.getInstance()
            calendar.time = it
            // Calendar.set with these arguments leaves the millisecond field of the picked date
            // unchanged.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59) //当天的23点59分59秒
            val time = calendar.time.time
            // Integer division drops the milliseconds, so for example 1700006399123 ms becomes
            // "1700006399".
            endTime = (time / 1000).toString()
            // The label shows only the picked day in the default locale; the stored seconds carry
            // the adjusted time of day.
            val format = SimpleDateFormat("yyyy-MM-dd")
            val string = format.format(it)
            findViewById<AppCompatTextView>(R.id.delete_end_date_picker).text = string
        }
    }

    fun showStartDatePicker() {
        pickDate {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 1) //当天的0点0分1秒
            val time = calendar.time.time

            // Stored in the same second-string form as endTime so that submitDelete can compare
            // the two.
            startTime = (time / 1000).toString()
            val format = SimpleDateFormat("yyyy-MM-dd")
            val string = format.format(it)
            findViewById<AppCompatTextView>(R.id.delete_start_date_picker).text = string
        }
    }

    /**
     * Shows a year-month-day picker and hands the confirmed Date to callBack; nothing is called if
     * the user cancels.
     */
    fun pickDate(callBack: (date: Date) -> Unit) {
        val startDate = Calendar.getInstance()  //开始日期
        val selectDate = Calendar.getInstance() //默认系统时间

        val endDate = Calendar.getInstance()
        // Calendar months start at zero, so 9 is October. Despite its name, this is the lower
        // bound of the range, which runs from 2010-10-28 up to today.
        endDate.set(2010, 9, 28)

        val pickerView = TimePickerBuilder(this) { date, _ ->
            callBack(date)
        }
        // date range, initial date, shown fields, labels and colors of the picker
        pickerView.setRangeDate(endDate, selectDate)
        pickerView.setDate(selectDate)
        // The flags show year, month and day and hide hour, minute and second.
        pickerView.setType(booleanArrayOf(true, true, true, false, false, false))
        pickerView.setLabel("年", "月", "日", "时", "分", "秒")
        pickerView.setSubmitColor(resources.getColor(R.color.picker_text))
        pickerView.setCancelColor(resources.getColor(R.color.picker_text))
        pickerView.setTitleColor(resources.getColor(R.color.picker_background))
        pickerView.setBgColor(resources.getColor(R.color.picker_background))
        pickerView.setTextColorOut(resources.getColor(R.color.picker_text))
        pickerView.setTextColorCenter(resources.getColor(R.color.picker_text))
        pickerView.setDividerColor(resources.getColor(R.color.picker_text_out))
        pickerView.setItemVisibleCount(8)
        val timePickerView = pickerView.build()
        timePickerView.show()
    }

    /**
     * Drops the first PayWay constant in declaration order, so it can't be chosen. list and array
     * share indexes, so one picked row gives both the enum and its label.
     */
    fun showTypePicker() {
        var list = PayWay.values().drop(1)
        var array = list.map { it.nameFromWay() }
        // options1 is the row of the only column; options2 and options3 are unused because the
        // picker has a single column.
        val builder = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            setPayWay(list[options1])
            setTypeName(array[options1])
        }
        // colors of the picker, then build it with the type names and show it
        builder.setSubmitColor(resources.getColor(R.color.picker_text))
        builder.setCancelColor(resources.getColor(R.color.picker_text))
        builder.setBgColor(resources.getColor(R.color.picker_background))
        builder.setTitleBgColor(resources.getColor(R.color.picker_background))
        builder.setTextColorOut(resources.getColor(R.color.picker_text))
        builder.setTextColorCenter(resources.getColor(R.color.picker_text))
        builder.setDividerColor(resources.getColor(R.color.picker_text_out))
        builder.setItemVisibleCount(8)
        val typeList = builder.build<Any>()
        // One column of source names; the null second and third columns keep it flat.
        typeList.setPicker(array, null, null)
        // Row 0 is preselected, which is the second PayWay constant because of the drop(1) above.
        typeList.setSelectOptions(0)
        typeList.show()
    }

    fun setTypeName(name: String) {
        findViewById<AppCompatTextView>(R.id.delete_type_picker).text = name
    }

    /**
     * A null argument would clear the choice, and submitDelete would then ask for a source again.
     */
    fun setPayWay(way: PayWay?) {
        this.payWay = way
    }
}
