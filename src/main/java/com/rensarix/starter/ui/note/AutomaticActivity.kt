/*
 * Edits one scheduled automatic record and submits it through AutomaticViewModel. onCreate parses
 * the record from the "automatic_record" intent extra, wires the buttons, then builds the
 * frequency options. The time picker writes the record's date and the frequency picker writes its
 * timeOption and day. Save runs checkInput, which also copies the name into the record, and then
 * posts it. Every picker and save path reads the lateinit record, so loadRecord must run before
 * any of them.
 */
package com.rensarix.starter.ui.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.TimeOption
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.BaseActivity.AlertStyle
import com.rensarix.starter.R
import com.rensarix.starter.ui.setting.loadrecord.TutorialActivity
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.AutomaticViewModel
import unnamed.PickerItem
import unnamed.KeyboardUtils.hideKeyboard as closeKeyboard
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder

class AutomaticActivity : BaseActivity() {

    /**
     * Assigned only in loadRecord, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var automatic: RequestInsertAutomatic
    /**
     * Unsynchronized lazy, so the view model is resolved on the first save rather than during
     * construction.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AutomaticViewModel::class.java)
    }

    /**
     * Parallel to options2Items: options2Items[i] holds the second-level choices for
     * options1Items[i], and initOptions adds one entry to each.
     */
    private val options1Items = arrayListOf<PickerItem>()
    private val options2Items = arrayListOf<ArrayList<PickerItem>>()

    private val viewModel: AutomaticViewModel by viewModelLazy

    fun saveAutomatic() {
        if (!checkInput()) return
        showLoading()
        // Loading is hidden on each emitted result, whether it succeeds or fails, before either
        // branch runs.
        viewModel.insertAutomatic2(automatic).observe(this, Observer<ApiResult<String>> { apiResult ->
            hideLoading()
            apiResult.setSuccess {
                setResult(Activity.RESULT_OK)
                finish()
            }
            apiResult.setError {
                // Falls back to the generic failure string when the server error carries no
                // message.
                if (it.msg != null) showAlert(it.msg!!, AlertStyle.ERROR)
                else showAlert(R.string.fail, AlertStyle.ERROR)
            }
        })
    }

    fun showFrequencyPicker() {
        // 关闭键盘
        closeKeyboard(this)
        val item1List = options1Items.map { it.pickerTitle }
        val item2List = options2Items.map { items -> items.map { it.pickerTitle } }
        // The callback receives the selected index of each wheel level, and only the first two
        // levels are used.
        val pvOptions = OptionsPickerBuilder(this) { options1, option2, _, _ ->
            // 返回的分别是三个级别的选中位置
            val tx1: PickerItem = options1Items[options1]
            val items: ArrayList<PickerItem> = options2Items[options1]
            // A missing second-level choice resets day to 0, which checkInput rejects for monthly
            // records. For example, options1 = 0 and option2 = 4 select "5号", so day becomes 5 and
            // the label becomes the month title plus "5号".
            if (items.size > option2) {
                val tx2: PickerItem = items[option2]
                automatic.day = tx2.pickerNote
                val tx = tx1.pickerTitle + tx2.pickerTitle
                setFrequencyText(tx)
            } else {
                automatic.day = 0
                val tx = tx1.pickerTitle
                setFrequencyText(tx)
            }
            // The first-level item's pickerNote is the option's numeric value, EveryMonth.value
            // here, which is mapped back through TimeOption.
            automatic.timeOption = TimeOption.from(tx1.pickerNote).value

        }.run {
            setSubmitColor(resources.getColor(R.color.app_alpha_white))
            setCancelColor(resources.getColor(R.color.app_alpha_white))
            setBgColor(resources.getColor(R.color.textBackNormal))
            setTitleBgColor(resources.getColor(R.color.textBackNormal))
            setTextColorOut(resources.getColor(R.color.app_alpha_white))
            setTextColorCenter(resources.getColor(R.color.app_alpha_white))
            setDividerColor(resources.getColor(R.color.grey_1))
            setItemVisibleCount(8)
            setTitleText("周期选择")
            build<String>()
        }
        // Both wheels reset to their first entry each time the picker opens, not to the previous
        // choice.
        pvOptions.setSelectOptions(0, 0)
        pvOptions.setPicker(item1List, item2List)
        pvOptions.show()
    }

    fun showTimePicker() {
        // 关闭键盘
        closeKeyboard(this)
        // 时间选择器
        val pvTime = TimePickerBuilder(this) { date, _ ->
            val second = date.time / 1000
            automatic.date = second.toString()
            setTimeText(date)
        }.run {
            // The flags map to year, month, day, hour, minute and second, so only hour and minute
            // wheels are shown.
            setType(booleanArrayOf(false, false, false, true, true, false))
            setLabel("年", "月", "日", "时", "分", "秒")
            setSubmitColor(resources.getColor(R.color.app_alpha_white))
            setCancelColor(resources.getColor(R.color.app_alpha_white))
            setTitleColor(resources.getColor(R.color.textBackNormal))
            setBgColor(resources.getColor(R.color.textBackNormal))
            setTextColorOut(resources.getColor(R.color.app_alpha_white))
            setTextColorCenter(resources.getColor(R.color.app_alpha_white))
            setDividerColor(resources.getColor(R.color.grey_1))
            setItemVisibleCount(8)
            build()
        }
        pvTime.show()
    }

    /**
     * The checks run in this order: name present, name at most 15 characters, time chosen,
     * frequency chosen, and a day chosen for monthly records. The first failure shows an info
     * alert and stops. The name is written into the record only when every check passes.
     */
    fun checkInput(): Boolean {
        val etName = findViewById<AppCompatEditText>(R.id.automatic_name)
        val name = etName.text
        if (name == null || name.isEmpty()) {
            showAlert(R.string.input_name, AlertStyle.INFO)
            return false
        } else if (name.length > 15) {
            showAlert(R.string.input_name_length, AlertStyle.INFO)
            return false
        } else if (automatic.date.isEmpty()) {
            showAlert(R.string.select_time, AlertStyle.INFO)
            return false
        } else if (automatic.timeOption == TimeOption.None.value) {
            showAlert(R.string.select_frequency, AlertStyle.INFO)
            return false
        } else if (automatic.timeOption == TimeOption.EveryMonth.value) {
            if (automatic.day == 0) {
                showAlert(R.string.select_monthly, AlertStyle.INFO)
                return false
            }
        }
        automatic.name = name.toString()
        return true
    }

    override fun finish() {
        super.finish()
        // Applies the bottom-slide exit animation on every close path, including the close button
        // and a successful save.
        overridePendingTransition(R.anim.activity_buttom_in, R.anim.activity_buttom_out)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_automatic)
        loadRecord()
        initViews()
        initOptions()
    }

    /**
     * 解析传入的记录
     */
    fun loadRecord() {
        // Throws if the extra is absent. The JSON must match RequestInsertAutomatic's fields for
        // Gson to fill it.
        val recordString = intent.getStringExtra("automatic_record")!!
        automatic = Gson().fromJson(recordString, RequestInsertAutomatic::class.java)
    }

    /**
     * 设置一次记录的时间
     */
    fun setTimeText(time: Date) {
        // Formats the time as 24-hour "HH:mm" in the device's default time zone.
        val sdf = SimpleDateFormat("HH:mm")
        val simpleDate = sdf.format(time)
        findViewById<AppCompatButton>(R.id.automatic_time).text = simpleDate
    }

    /**
     * 设置周期选择的文字
     */
    fun setFrequencyText(text: String) {
        val button = findViewById<AppCompatButton>(R.id.automatic_frequency)
        button.text = text
    }

    fun openTutorial() {
        val intent = Intent(this, TutorialActivity::class.java).apply {
            // The "style" extra tells the tutorial screen which content to show.
            putExtra("style", "automatic")
        }
        startActivity(intent)
    }

    fun initOptions() {
        val item1 = resources.getString(R.string.automatic_time_everymonth)
        val template = TimeOption.EveryMonth.value
        val everyMonth = PickerItem(item1, template)
        options1Items.add(everyMonth)

        val items1 = arrayListOf<PickerItem>()
        val items2 = arrayListOf<PickerItem>()
        val items3 = arrayListOf<PickerItem>()

        // 每月具体某天
        for (index in 1..31) {
            val monthly = "${index}号"
            val data = PickerItem(monthly, index)
            items3.add(data)
        }
        options2Items.add(items3)
    }

    fun initViews() {
        // 关闭按钮
        findViewById<AppCompatImageView>(R.id.automatic_close).setOnClickListener {
            finish()
        }
        // 教程按钮
        findViewById<AppCompatImageView>(R.id.automatic_issue).setOnClickListener {
            openTutorial()
        }
        // 保存按钮
        findViewById<AppCompatButton>(R.id.automatic_save).setOnClickListener {
            saveAutomatic()
        }

        // 时间选择
        findViewById<AppCompatButton>(R.id.automatic_time).setOnClickListener {
            showTimePicker()
        }
        // 频率选择
        findViewById<AppCompatButton>(R.id.automatic_frequency).setOnClickListener {
            showFrequencyPicker()
        }

        // These are placeholder labels shown until a picker callback replaces them.
        findViewById<AppCompatButton>(R.id.automatic_frequency).text = "请选择执行周期"
        findViewById<AppCompatButton>(R.id.automatic_time).text = "请选择消费时间"
    }

}
