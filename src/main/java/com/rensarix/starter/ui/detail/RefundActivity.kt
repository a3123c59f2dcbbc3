/*
 * This screen builds a refund entry from a record passed as JSON in the "record" extra, lets the
 * user edit its amount, category, time, tag and description, and submits it. getData parses the
 * extra into two clones: oldRecord keeps the original values, and newRecord is the working copy
 * that the text watchers and the setX methods write into. Categories come from the category view
 * model's current value, while tags arrive asynchronously and may preselect a default tag. Saving
 * validates newRecord, posts it through the refund view model, and on success broadcasts an add
 * event and then an update event that carries oldRecord, before closing.
 */
package com.rensarix.starter.ui.detail

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.CategoryViewModel
import unnamed.KeyboardUtils
import unnamed.NotificationType
import unnamed.NumberFormats
import unnamed.RefundViewModel
import unnamed.TagViewModel
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

class RefundActivity : BaseActivity() {
    /**
     * Replaced wholesale by onTagsLoaded; while it is empty, showTagPicker returns without showing
     * anything.
     */
    var tags: ArrayList<TagEntity> = arrayListOf()
    /**
     * Filled once by loadCategories during getData, with every entry whose id is 0 left out.
     */
    var categories: ArrayList<CategoryEntity> = arrayListOf()
    /**
     * The pickers are built on first show and then reused, so their item lists are the ones
     * captured at that first build.
     */
    private var categoryPicker: OptionsPickerView<Any>? = null
    private var tagPicker: OptionsPickerView<Any>? = null
    private var datePicker: TimePickerView? = null

    /**
     * Created on first access without synchronization; ViewModelProvider scoped to this activity
     * hands back the same instance across configuration changes.
     */
    private val tagViewModel : TagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TagViewModel::class.java)
    }

    private val refundViewModel: RefundViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(RefundViewModel::class.java)
    }

    private val categoryViewModel : CategoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }

    /**
     * Working copy edited by the form and sent on save; it is assigned in getData, so nothing may
     * touch it before onCreate calls getData.
     */
    lateinit var newRecord: ResponseRecords

    /**
     * Original values, read for the preselected category, the incoming flag passed to getTags and
     * the refund ceiling; onRecordSaved also changes it for the update broadcast.
     */
    private lateinit var oldRecord: ResponseRecords

    override fun onCreate(savedInstanceState: Bundle?) {
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund)
        // getData must run before setListener so that newRecord exists before any watcher fires,
        // and so the initial setText of the amount happens before the watcher is attached.
        getData()
        setListener()
    }

    // click listeners
    fun setListener() {
        // close page
        findViewById<AppCompatImageView>(R.id.refund_close).setOnClickListener { closeWithAnimation() }

        // amount
        findViewById<AppCompatEditText>(R.id.refund_amount_input).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Stored as the raw text; it is parsed only later, in validateInput.
                newRecord.amount = s.toString()
            }
        })

        // category
        findViewById<AppCompatTextView>(R.id.refund_category_input).setOnClickListener {
            showCategoryPicker()
        }

        findViewById<AppCompatTextView>(R.id.refund_time_input).setOnClickListener { showDatePicker() }

        findViewById<AppCompatTextView>(R.id.refund_tag_input).setOnClickListener { showTagPicker() }

        findViewById<AppCompatEditText>(R.id.refund_desc_input).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                newRecord.description = s.toString()
            }
        })

        findViewById<AppCompatButton>(R.id.refund_save).setOnClickListener { saveRecord() }
    }

    fun getData() {
        val stringRecord = intent.getStringExtra("record")
        val data = Gson().fromJson(stringRecord, ResponseRecords::class.java)
        // oldRecord and newRecord each get their own clone() result, so edits made through
        // newRecord are kept apart from oldRecord.
        oldRecord = data.clone()

        // data init
        newRecord = data.clone()
        // Tags start cleared, so validateInput rejects saving until a tag is set, either by the
        // user or by the default chosen in onTagsLoaded.
        newRecord.tags = ArrayList()
        val now = Date()
        newRecord.date = now.time
        setDate(now)

        // amount
        setAmountText(newRecord.amount)

        // With no category name on the original, the whole category row is hidden.
        if (oldRecord.categoryName.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.refund_category_container).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.refund_category_input).text = oldRecord.categoryName
            findViewById<LinearLayout>(R.id.refund_category_container).visibility = View.VISIBLE
        }

        loadCategories()
        loadTags()
    }

    // 保存一条新的记录
    fun saveRecord() {
        // 检查用户输入
        if (!validateInput()) return
        showLoading()
        val p = RequestSaveRecord()
        p.fromRecord(newRecord)
        // hideLoading runs for every result the LiveData emits; a success carrying null leaves the
        // page open with no message.
        refundViewModel.insertRefundRecord(p).observe(this) { result ->
            hideLoading()
            result.setSuccess {
                if (it != null) {
                    onRecordSaved(it)
                }
            }
            result.setError {
                // A missing or empty server message falls back to the generic error string.
                if (it.msg.isNullOrEmpty()) {
                    showAlert(R.string.error, AlertStyle.ERROR)
                } else {
                    showAlert(it.msg!!, AlertStyle.ERROR)
                }
            }
        }
    }

    // Category
    private fun showCategoryPicker() {
        if (categories.isEmpty()) return
        KeyboardUtils.hideKeyboard(this)
        if (categoryPicker == null) {
            val categoryTitles = categories.map { it.name }
            // indexOfFirst returns -1 when the original category is not in the list, and
            // coerceAtLeast turns that into 0, so the first item is preselected.
            val selectedCategoryIndex = categories.indexOfFirst { c -> c.id == oldRecord.categoryID }
                .coerceAtLeast(0)

            // options1 is the position chosen in categoryTitles, which lines up with categories
            // because the titles were mapped from that list in the same order.
            categoryPicker = OptionsPickerBuilder(this) { options1, _, _, _ ->
                setCategory(categories[options1])
            }.apply {
                setSubmitColor(resources.getColor(R.color.white))
                setCancelColor(resources.getColor(R.color.white))
                setBgColor(resources.getColor(R.color.colorAccent))
                setTitleBgColor(resources.getColor(R.color.colorAccent))
                setTextColorOut(resources.getColor(R.color.white))
                setTextColorCenter(resources.getColor(R.color.white))
                setDividerColor(resources.getColor(R.color.black_light))
                setItemVisibleCount(8)
                setSelectOptions(selectedCategoryIndex)
            }.build()

            categoryPicker!!.setPicker(categoryTitles, null, null)
        }
        categoryPicker!!.show()
    }

    // Tag
    fun showTagPicker() {
        if (tags.isEmpty()) return
        KeyboardUtils.hideKeyboard(this)
        if (tagPicker == null) {
            val tagTitles = tags.map { it.name }
            // Preselects the current tag's position: a default tag at index 3 gives 3, a tag
            // missing from the list gives 0, and no tag at all also gives 0.
            val selectedTagIndex = newRecord.tags.firstOrNull()
                ?.let { selected -> tags.indexOfFirst { it.id == selected.id }.coerceAtLeast(0) }
                ?: 0

            tagPicker = OptionsPickerBuilder(this) { options1, _, _, _ ->
                setTag(tags[options1])
            }.apply {
                setSubmitColor(resources.getColor(R.color.white))
                setCancelColor(resources.getColor(R.color.white))
                setBgColor(resources.getColor(R.color.colorAccent))
                setTitleBgColor(resources.getColor(R.color.colorAccent))
                setTextColorOut(resources.getColor(R.color.white))
                setTextColorCenter(resources.getColor(R.color.white))
                setDividerColor(resources.getColor(R.color.black_light))
                setItemVisibleCount(8)
                setSelectOptions(selectedTagIndex)
            }.build()

            tagPicker!!.setPicker(tagTitles, null, null)
        }
        tagPicker!!.show()
    }

    // Date
    fun showDatePicker() {
        KeyboardUtils.hideKeyboard(this)
        if (datePicker == null) {
            // Calendar months are zero-based, so set(2010, 1, 1) means February 1, 2010, with the
            // time of day left at the current time.
            val startTime = Calendar.getInstance().apply { set(2010, 1, 1) }
            val endTime = Calendar.getInstance()

            datePicker = TimePickerBuilder(this@RefundActivity) { date, _ ->
                setDate(date)
            }.apply {
                // The six flags enable year, month, day, hour and minute, and hide seconds.
                setType(booleanArrayOf(true, true, true, true, true, false))
                setLabel("年", "月", "日", "时", "分", "秒")
                setSubmitColor(resources.getColor(R.color.white))
                setCancelColor(resources.getColor(R.color.white))
                setTitleColor(resources.getColor(R.color.colorAccent))
                setBgColor(resources.getColor(R.color.colorAccent))
                setTextColorOut(resources.getColor(R.color.white))
                setTextColorCenter(resources.getColor(R.color.white))
                setDividerColor(resources.getColor(R.color.black_light))
                setItemVisibleCount(8)
                setRangeDate(startTime, endTime)
                // Inside apply this resolves to the builder's setDate(Calendar), not the
                // activity's setDate(Date), so the wheel opens at the current time rather than at
                // newRecord.date.
                setDate(endTime)
            }.build()
        }
        datePicker!!.show()
    }

    // 检测用户输入
    fun validateInput(): Boolean {
        // hint 1, amount
        if (newRecord.amount.isEmpty()) {
            showAlert(R.string.required_amount, AlertStyle.INFO)
            return false
        }

        // tag can not be empty
        if (newRecord.tags.isEmpty()) {
            showAlert(R.string.required_tag, AlertStyle.INFO)
            return false
        }

        // hint refund amount can not be larger than original amount
        val amount = newRecord.amount.toDoubleOrNull()
        // Text that is not empty but still does not parse, such as "1.2.3", gets the same
        // required-amount message as an empty field.
        if (amount == null) {
            showAlert(R.string.required_amount, AlertStyle.INFO)
            return false
        }
        // The refund may equal the original amount but not exceed it: 40 against an original of 40
        // passes, while 50 is rejected.
        if (amount > oldRecord.amount.toDouble()) {
            showAlert(
                "退款金额不可大于支出金额", AlertStyle.INFO
            )
            return false
        }
        return true
    }

    fun onTagsLoaded(tags: ArrayList<TagEntity>) {
        this.tags = tags
        // 默认退款标签
        this.tags.firstOrNull { e -> e.name == "退款" }?.let { setTag(it) }
    }

    fun closeWithAnimation() {
        finish()
        // Called after finish so the exit animation applies to this activity closing.
        overridePendingTransition(R.anim.no_motion_transition, R.anim.scale_ad_exit)
    }

    // 加载所有账目分类
    fun loadCategories() {
        // Reads the LiveData's current value once without observing it, so if categories have not
        // loaded yet, the list stays empty and the category picker never opens.
        if (categoryViewModel.categories.value != null) {
            // skip the category with id 0
            categories = ArrayList(categoryViewModel.categories.value!!.filter { e -> e.id != 0 })
        }
    }

    // 加载所有标签
    fun loadTags() {
        // The tag query is called with the inverse of the original record's incoming flag.
        tagViewModel.getTags(!oldRecord.isIncoming).observe(this) { result ->
            result.setSuccess {
                if (it != null) {
                    onTagsLoaded(it)
                } else {
                    // A null success and an error both show the same load-failure alert.
                    showCategoryLoadError()
                }
            }
            result.setError { showCategoryLoadError() }
        }
    }

    // 无法加载标签
    fun showCategoryLoadError() {
        showAlert("请求分类信息失败,请重新进入此页面", AlertStyle.ERROR)
    }

    // update
    // Amount
    fun setAmountText(amount: String) {
        findViewById<AppCompatEditText>(R.id.refund_amount_input).setText(amount)
        // Moves the cursor to the end of the text just set.
        findViewById<AppCompatEditText>(R.id.refund_amount_input).setSelection(amount.length)
    }

    // Date
    fun setDate(date: Date) {
        newRecord.date = date.time
        // The date is stored first because the label text is read back from newRecord through
        // getLongTime.
        findViewById<AppCompatTextView>(R.id.refund_time_input).text = newRecord.getLongTime()
    }

    // Category
    fun setCategory(c: CategoryEntity) {
        newRecord.categoryName = c.name
        newRecord.categoryID = c.id
        findViewById<AppCompatTextView>(R.id.refund_category_input).text = c.name
    }

    // Tag
    fun setTag(tag: TagEntity) {
        // Any earlier tag is replaced, so the record always holds at most one tag from this
        // screen.
        newRecord.tags = arrayListOf(tag)
        findViewById<AppCompatTextView>(R.id.refund_tag_input).text = tag.name
    }

    fun onRecordSaved(record: ResponseRecords) {
        broadcastNotification(NotificationType.RecordAdd)
        // oldRecord takes the saved record's tradingType, and its offset is the saved amount
        // passed to NumberFormats.round with 2.
        oldRecord.tradingType = record.tradingType
        oldRecord.offset = NumberFormats.round(record.amount.toDouble(), 2)

        // Both broadcasts call setResult; the later call replaces the earlier result, so the
        // caller receives the update intent with the record attached.
        broadcastNotificationWithRecord(NotificationType.RecordUpdate, oldRecord)
        closeWithAnimation()
    }

    /**
     * 事件广播通知
     */
    fun broadcastNotification(notification: NotificationType) {
        // The notification's label is the intent action, and the same intent is used both for the
        // local broadcast and as the activity result.
        val intent = Intent(notification.label)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        setResult(RESULT_OK, intent)
    }

    fun broadcastNotificationWithRecord(notification: NotificationType, record: ResponseRecords) {
        val intent = Intent(notification.label)
        // The record travels as a JSON string under the same "record" key that getData reads.
        intent.putExtra("record", record.toJson())
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        setResult(RESULT_OK, intent)
    }
}
