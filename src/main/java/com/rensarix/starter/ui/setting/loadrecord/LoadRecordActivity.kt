/*
 * Imports a bill file that the user picks, from one of three sources. It turns each row into a
 * save request, tags the rows through a recognition call, shows totals and then uploads. onCreate
 * opens the system file picker, using the source's value as the request code, and onActivityResult
 * sends the result to startImport. startImport waits on a background thread until tags and rules
 * have loaded, then runs the matching import method on the UI thread. Each import method fills
 * records and a description list in the same order, and saveRecords sends the descriptions off for
 * recognition. RecognitionCallback passes the results to applyRecognition, which gives each record
 * one tag by index and fills in the statistics, after which the user can change categories or tags
 * and upload.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.RuleEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.PayWay
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.response.ErrorResult
import com.rensarix.base_source.net.response.entity.RefundRule
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.base_source.net.response.entity.TradingType
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlin.math.absoluteValue
import com.rensarix.starter.ui.model.CSVViewModel
import unnamed.ErrorReporter
import unnamed.StatusLevel as LogLevel
import unnamed.MainThreadLatchTask
import unnamed.NotificationType
import unnamed.NumberExtractor
import unnamed.RecordAdapter
import unnamed.TagViewModel2
import unnamed.LogUtil.logMessage
import unnamed.NumberFormats.round

class LoadRecordActivity : BaseActivity() {

    /**
     * NONE means the first access takes no lock, so the first access must not happen on two
     * threads at once.
     */
    private val tagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(TagViewModel2::class.java)
    }

    private val csvViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CSVViewModel::class.java)
    }

    /**
     * Set by fetchTags to a copy of the first incoming tag whose name holds the refund keyword;
     * applyRecognition gives it to incoming refund records instead of a recognised tag. It stays
     * null when no tag matches.
     */
    var selectedTag: Tag? = null

    /**
     * Keyword list from the rules response. A record counts as a refund when the text checked
     * holds any entry's name.
     */
    var refundRules = ArrayList<RefundRule>()

    /**
     * Custom rules split by direction in fetchCsvRules; resolveTag searches only the list that
     * matches a record's direction.
     */
    private var incomingCsvRules = ArrayList<ResponseCSVRule>()

    private var outgoingCsvRules = ArrayList<ResponseCSVRule>()

    private var tagEntities = ArrayList<TagEntity>()

    /**
     * Rows from the latest import. Each import method clears the list first. Its order must match
     * the description list sent to recognition, because applyRecognition pairs results with rows
     * by index.
     */
    private val records = ArrayList<RequestSaveRecord>()

    /**
     * Holds the pay rules from the rules response. startImport refuses to import while this is
     * empty, and the transfer and direction checks search it in list order.
     */
    private var ruleEntities = ArrayList<RuleEntity>()

    /**
     * Comes from the launching intent's "way" extra. Its value doubles as the file picker's
     * request code.
     */
    private var payWay: PayWay = PayWay.Wechat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_csv_load_record)
        setupListeners()
        setupRecycler()
        // The picker is opened before the loading state is shown, so the file result always
        // arrives after onCreate has finished.
        launchFilePicker()
        findViewById<StateLayout>(R.id.state_layout).showLoading()
    }

    /**
     * The request code is the PayWay value passed to startActivityForResult in launchFilePicker.
     * That lets the code that parses the file be chosen here, without reading payWay again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            findViewById<StateLayout>(R.id.state_layout).showContent()
            // A cancelled or failed pick shows the error state, and nothing is imported.
            if (resultCode != RESULT_OK) {
                findViewById<StateLayout>(R.id.state_layout).showError()
                return
            }
            when (requestCode) {
                PayWay.Wechat.value -> startImport(data, PayWay.Wechat)
                PayWay.Alipay.value -> startImport(data, PayWay.Alipay)
                PayWay.Others.value -> startImport(data, PayWay.Others)
                else -> findViewById<StateLayout>(R.id.state_layout).showError()
            }
        } catch (e: Exception) {
            // Any exception thrown while routing the result, for example by a synchronous part of
            // startImport, ends in an error alert and the error state.
            showAlert(R.string.import_csv_failed, AlertStyle.ERROR, 3000)
            findViewById<StateLayout>(R.id.state_layout).showError()
        }

    }

    /**
     * Waits until both tags and CSV rules have been delivered before parsing anything, because
     * resolveTag and the transfer checks read the fields that those callbacks fill.
     */
    fun startImport(data: Intent?, way: PayWay) {
        showLoading()
        thread {
            // A count of 2 matches the two tasks below. Each one's completion callback counts down
            // once, so await returns only after both observers have fired.
            val latch = CountDownLatch(2)
            val fetchTagsTask = MainThreadLatchTask(latch) {
                fetchTags {
                    logMessage("完成1", LogLevel.SUCCESS)
                    it.countDown()
                }
            }
            val fetchRulesTask = MainThreadLatchTask(latch) {
                fetchCsvRules {
                    logMessage("完成2", LogLevel.SUCCESS)
                    it.countDown()
                }
            }
            fetchTagsTask.start()
            fetchRulesTask.start()
            //子线程中等待 这两个任务完成
            latch.await()
            logMessage("完成所有", LogLevel.SUCCESS)
            runOnUiThread {
                // An empty rule or tag list means a fetch failed or returned nothing. Importing
                // would then leave every record untagged, so the user is asked to retry.
                if (ruleEntities.isEmpty() || tagEntities.isEmpty()) {
                    hideLoading()
                    showAlert("请保持网络畅通,并重新导入账单", AlertStyle.INFO)
                    return@runOnUiThread
                }
                when (way) {
                    PayWay.Wechat -> importWechat(data)
                    PayWay.Alipay -> importAlipay(data)
                    PayWay.Others -> importOthers(data)
                    else -> {
                        return@runOnUiThread
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows an alert when the type is not the CSV type. The alert and
     * hideLoading happen here, so callers only need to return.
     */
    fun isCsvMime(data: Uri): Boolean {
        if (getMimeType(data) != "text/comma-separated-values") {
            hideLoading()
            showAlert(R.string.unsupported_csv_file, AlertStyle.INFO)
            return false
        }
        return true
    }

    /**
     * Observes the tag list. On success it stores the entities and picks the refund tag. completed
     * runs after every emission, whether it succeeded, failed or delivered null, so the latch in
     * startImport is always released.
     */
    fun fetchTags(completed: () -> Unit) {
        tagViewModel.tagList.observe(this, {
            it.setSuccess { list ->
                if (list == null) {
                    logMessage("请求tags失败", LogLevel.ERROR)
                    return@setSuccess
                }
                tagEntities = list
                val tagEntity = tagEntities.firstOrNull { entity ->
                    entity.isIncoming && entity.name.contains("退款")
                }
                tagEntity?.let { t ->
                    selectedTag = Tag().apply {
                        id = t.id
                        icon = t.icon
                        name = t.name
                        isIncoming = t.isIncoming
                        type = t.type
                    }
                }
            }
            it.setError {
                showAlert(R.string.net_fetch_tag_failed, AlertStyle.INFO)
            }
            completed.invoke()
        })
    }

    /**
     * Observes the rules. On a non-null success it replaces refundRules, ruleEntities and both
     * custom-rule lists together. completed runs on every emission, as in fetchTags.
     */
    fun fetchCsvRules(completed: () -> Unit) {
        csvViewModel.rules.observe(this, {
            it.setSuccess { response ->
                if (response != null) {
                    val payRules = response.payRules
                    val customRules = response.customRules
                    refundRules = response.refundRules
                    ruleEntities = payRules
                    // Only the custom rules are split by direction; pay rules keep their own judge
                    // and isIncoming fields, which isIncomingByRule uses.
                    incomingCsvRules = ArrayList(customRules.filter { rule ->
                        rule.isIncoming
                    })
                    outgoingCsvRules = ArrayList(customRules.filter { rule ->
                        !rule.isIncoming
                    })
                } else {
                    logMessage("请求csvRules失败", LogLevel.ERROR)
                    showResultError(null)
                }
            }
            it.setError {
                showAlert(R.string.net_error, AlertStyle.INFO)
            }
            completed.invoke()
        })
    }

    fun launchFilePicker() {
        // Falls back to 1 when the extra is missing, so PayWay.fromInt decides which source that
        // means.
        val way = intent.getIntExtra("way", 1)
        payWay = PayWay.fromInt(way)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Asks only for the CSV MIME type. isCsvMime checks again after the pick, because the
        // picker's filter is not enforced for every provider.
        intent.type = "text/comma-separated-values"
        startActivityForResult(intent, payWay.value)
    }

    fun setupRecycler() {
        findViewById<RecyclerView>(R.id.csv_import_list).apply {
            layoutManager = LinearLayoutManager(this@LoadRecordActivity)
        }
    }

    /**
     * The bulk-category button works only if categories have already loaded when this runs in
     * onCreate. Otherwise it is hidden for the rest of the activity's life.
     */
    fun setupListeners() {
        if ((csvViewModel.categories.value?.size ?: 0) > 0) {
            findViewById<AppCompatTextView>(R.id.csv_import_category).setOnClickListener {
                onCategoryClicked()
            }
        } else {
            findViewById<AppCompatTextView>(R.id.csv_import_category).apply {
                visibility = View.INVISIBLE
            }
        }
        findViewById<AppCompatImageView>(R.id.csv_import_close).setOnClickListener {
            finish()
        }

        findViewById<AppCompatImageView>(R.id.csv_import_upload).setOnClickListener {
            // Uploading needs at least one parsed record.
            if (records.size == 0) {
                showAlert(R.string.has_no_record_hint, AlertStyle.INFO)
                return@setOnClickListener
            }
            showLoading()
            // On success the activity returns RESULT_OK and sends a local broadcast under the
            // RecordAdd label, so other screens can reload, then closes.
            csvViewModel.upload(records).observe(this, { result ->
                hideLoading()
                result.setSuccess {
                    setResult(RESULT_OK)
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent(NotificationType.RecordAdd.label))
                    finish()
                }
                result.setError { errorResult ->
                    val msg = errorResult.msg
                    // Uses the server's message when there is one, and otherwise a generic upload
                    // failure text.
                    if (msg.isNullOrEmpty()) {
                        showAlert(R.string.upload_csv_failed, AlertStyle.ERROR)
                    } else {
                        showAlert(msg.toString(), AlertStyle.ERROR)
                    }
                }
            })
        }
    }

    fun getMimeType(uri: Uri): String? {
        val mimeType: String?
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val cr: ContentResolver = contentResolver
            mimeType = cr.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.lowercase(Locale.getDefault())
            )
        }
        return mimeType
    }

    /**
     * Reads the whole file into memory as lines, decoded with the given charset name.
     * openInputStream returning null fails with an exception, which the import methods catch.
     */
    fun readCsvLines(uri: Uri, encoding: Encoding): List<String> {
        val stream = contentResolver.openInputStream(uri)!!
        val inputStreamReader = InputStreamReader(stream, encoding.charset)
        val allLines = inputStreamReader.readLines()
        stream.close()
        inputStreamReader.close()
        return allLines
    }

    fun isTransferText(input: String): Boolean {
        return input.contains("资金转移")
    }

    /**
     * Removes a full-width yuan sign, parses the number, takes its absolute value and formats it
     * with two decimals, so "￥-12.5" gives "12.50". Text that will not parse returns null, and
     * callers skip that row. The direction comes from other columns, never from the sign.
     */
    fun formatMoney(string: String, afterDot: Int): String? {
        return try {
            var processed = string
            if (string.contains("￥")) {
                processed = string.replace("￥", "")
            }
            val double = processed.toDouble().absoluteValue
            String.format(Locale.US, "%.2f", double)
        } catch (e: Exception) {
            null
        }
    }

    fun formatAmount(string: String): String? {
        return formatMoney(string, 2)
    }

    /**
     * Sets the category on every non-transfer record and leaves transfers unchanged, then redraws
     * the whole list and shows the chosen name on the button.
     */
    fun applyCategoryToAll(category: CategoryEntity) {
        records.forEach { record ->
            if (!record.isTransfer) {
                record.categoryName = category.name
                record.categoryID = category.id
            }
        }
        findViewById<RecyclerView>(R.id.csv_import_list).adapter?.notifyDataSetChanged()
        findViewById<AppCompatTextView>(R.id.csv_import_category).apply {
            text = category.name
        }
    }

    fun pickCategory() {
        // Reached only from the category button, which setupListeners wires only when categories
        // already exist.
        val categories = csvViewModel.categories.value!!

        val categoriesName = categories.map { it.name }

        val tagsNames = tagEntities.map { it.name }

        // Tag names are checked here even though the picker below shows only categories, so
        // without loaded tags the picker does not open.
        if (tagsNames.isEmpty() || categoriesName.isEmpty()) {
            return
        }
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                val category = categories[options1]
                applyCategoryToAll(category)
            }).apply { setItemVisibleCount(8) }.build<String>()
        // Shows one column only. options1 is the index into categories, and the other indices are
        // not used.
        pvOptions.setNPicker(categoriesName, null, null)
        pvOptions.setSelectOptions(0)
        pvOptions.show()
    }

    /**
     * The six sum methods share one pattern. Each one adds amount over the records that match a
     * direction, transfer or refund filter, writes the total rounded to two places into its own
     * text view, and returns the unrounded sum.
     */
    fun sumExpense(records: ArrayList<RequestSaveRecord>): Double {
        var count = 0.0
        records.forEach { record ->
            if (!record.isIncoming && !record.isTransfer) {
                count += record.amount.toDouble()
            }
        }
        findViewById<AppCompatTextView>(R.id.csv_import_expense_number).apply {
            text = round(count, 2).toString()
        }
        return count
    }

    fun sumIncome(records: ArrayList<RequestSaveRecord>): Double {
        var count = 0.0
        records.forEach { record ->
            if (record.isIncoming && !record.isTransfer) {
                count += record.amount.toDouble()
            }
        }
        findViewById<AppCompatTextView>(R.id.csv_import_income_number).apply {
            text = round(count, 2).toString()
        }
        return count
    }

    fun sumTransferOut(records: ArrayList<RequestSaveRecord>): Double {
        var count = 0.0
        records.forEach { record ->
            if (!record.isIncoming && record.isTransfer) {
                count += record.amount.toDouble()
            }
        }
        findViewById<AppCompatTextView>(R.id.csv_import_transfer_out_number).apply {
            text = round(count, 2).toString()
        }
        return count
    }

    fun sumTransferIn(records: ArrayList<RequestSaveRecord>): Double {
        var count = 0.0
        records.forEach { record ->
            if (record.isIncoming && record.isTransfer) {
                count += record.amount.toDouble()
            }
        }
        findViewById<AppCompatTextView>(R.id.csv_import_transfer_in_number).apply {
            text = round(count, 2).toString()
        }
        return count
    }

    /**
     * Incoming non-transfer refunds also pass sumIncome's filter, so this amount is already part
     * of income.
     */
    fun sumRefundIn(records: ArrayList<RequestSaveRecord>): Double {
        var count = 0.0
        records.forEach { record ->
            if (record.isIncoming && record.tradingType == TradingType.Refund.value && !record.isTransfer) {
                count += record.amount.toDouble()
            }
        }
        findViewById<AppCompatTextView>(R.id.csv_import_refund_in_number).apply {
            text = round(count, 2).toString()
        }
        return count
    }

    fun sumRefundOut(records: ArrayList<RequestSaveRecord>): Double {
        var count = 0.0
        records.forEach { record ->
            if (!record.isIncoming && record.tradingType == TradingType.Refund.value && !record.isTransfer) {
                count += record.amount.toDouble()
            }
        }
        findViewById<AppCompatTextView>(R.id.csv_import_refund_out_number).apply {
            text = round(count, 2).toString()
        }
        return count
    }

    /**
     * Builds the tag for one record. It first maps the recognised type code, then prefers the
     * first custom rule of the same direction whose desc appears in the record description, then
     * the first tag entity whose type equals the mapped code, and finally a fallback tag with id 0
     * and type 9999 for incoming or 9998 for outgoing.
     */
    fun resolveTag(type: Int, isIncoming: Boolean, desc: String): Tag {
        var sys = type
        val tagArr = tagEntities
        if (isIncoming) {
            // Incoming mapping works on the decimal text of the code: any code beginning with "1",
            // such as 1012, becomes 2005, and 9998 becomes 9999. For outgoing records only 2004 is
            // mapped, to 1033. Every other code stays the same.
            if ("$type".startsWith("1")) {
                sys = 2005
            } else if (type == 9998) sys = 9999
        } else {
            if (type == 2004) sys = 1033
        }
        val tag = Tag()
        val rules = if (isIncoming) incomingCsvRules else outgoingCsvRules
        if (rules.isNotEmpty()) {
            val rule = rules.firstOrNull { tmpRule ->
                desc.contains(tmpRule.desc)
            }
            rule?.apply {
                tag.apply {
                    icon = rule.tag.icon
                    name = rule.tag.name
                    this.isIncoming = isIncoming
                    // A rule match takes the rule's tag type as it is, not the mapped sys code.
                    this.type = rule.tag.type
                    this.id = rule.tag.id
                }
            } ?: run {
                val acc = tagArr.firstOrNull { tmpTag ->
                    tmpTag.type == sys
                }
                if (acc == null) {
                    tag.apply {
                        icon = "9998.png"
                        name = "其他"
                        this.isIncoming = isIncoming
                        this.type = if (this.isIncoming) 9999 else 9998
                        this.id = 0
                    }
                } else {
                    tag.apply {
                        icon = acc.icon!!
                        name = acc.name!!
                        this.isIncoming = isIncoming
                        this.type = sys
                        this.id = acc.id
                    }
                }
            }
        } else {
            // This branch repeats the lookup and fallback above for the case where no custom rules
            // of this direction exist.
            val acc = tagArr.firstOrNull { tmpTag ->
                tmpTag.type == sys
            }
            if (acc == null) {
                tag.apply {
                    icon = "9998.png"
                    name = "其他"
                    this.isIncoming = isIncoming
                    this.type = if (this.isIncoming) 9999 else 9998
                    this.id = 0
                }
            } else {
                tag.apply {
                    icon = acc.icon!!
                    name = acc.name!!
                    this.isIncoming = isIncoming
                    this.type = sys
                    this.id = acc.id
                }
            }
        }
        return tag
    }

    /**
     * Accepts only the dash pattern with seconds and returns epoch seconds as text, so a parsed
     * time of 1234567 ms gives "1234". It returns null when parsing fails. The pattern uses the
     * device's default time zone.
     */
    fun toTimestamp(date: String): String? {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            format.parse(date)?.also {
                return "${it.time / 1000}"
            }
        } catch (e: ParseException) {
            logMessage("日期转换失败$e", LogLevel.ERROR)
        }
        return null
    }

    /**
     * Tries the six patterns in order and returns the first that parses.
     * SimpleDateFormat.parse(String) does not need the whole text to be used, so a date-only
     * pattern would also accept a full timestamp and drop its time. That is why the longer
     * patterns come first.
     */
    fun parseAnyDate(date: String): String? {
        val formatters = listOf(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            SimpleDateFormat("yyyy/MM/dd HH:mm:ss"),
            SimpleDateFormat("yyyy/MM/dd HH:mm"),
            SimpleDateFormat("yyyy-MM-dd HH:mm"),
            SimpleDateFormat("yyyy-MM-dd"),
            SimpleDateFormat("yyyy/MM/dd")
        )
        for (formatter in formatters) {
            try {
                formatter.parse(date)?.also {
                    return "${it.time / 1000}"
                }
            } catch (e: ParseException) {
            }
        }
        return null
    }

    /**
     * Without an error message a generic analysis hint is shown instead.
     */
    fun showResultError(result: ErrorResult?) {
        if (result == null || result.msg == null) {
            showAlert(R.string.csv_analysis_error_hint, AlertStyle.INFO)
        } else {
            showAlert(result.msg.toString(), AlertStyle.INFO)
        }
    }

    fun onCategoryClicked() {
        pickCategory()
    }

    fun onRecordClick(record: RequestSaveRecord) {
        showTagPicker(record)
    }

    /**
     * Opens a two-column picker, categories on the left and tags of the record's own direction on
     * the right. Transfer records and records with no tag yet are refused.
     */
    fun showTagPicker(record: RequestSaveRecord) {
        if (record.isTransfer) {
            showAlert(R.string.csv_transfer_selected_hint, AlertStyle.INFO)
            return
        }
        val tag = record.tags.firstOrNull() ?: return
        val index = record.index
        val isIncoming = tag.isIncoming
        val categories = csvViewModel.categories.value
        if (categories.isNullOrEmpty()) {
            return
        }
        val categoriesName = categories.map { it.name }
        // The filter follows the direction of the record's current first tag, not the record's
        // isIncoming field.
        val tags = tagEntities.filter { tag -> tag.isIncoming == isIncoming }
        val tagsNames = tags.map { it.name }
        if (tagsNames.isEmpty() || categoriesName.isEmpty()) {
            return
        }
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                val category = categories[options1]
                val currTag = tags[options2]
                applyTagAndCategory(index, currTag, category)
            }).apply { setItemVisibleCount(8) }.build<String>()
        pvOptions.setNPicker(categoriesName, tagsNames, null)
        // Starts on the first category and the second tag.
        pvOptions.setSelectOptions(0, 1)
        pvOptions.show()
    }

    /**
     * Replaces the record's tags with a single tag built from the chosen entity and sets its
     * category, then redraws only that row. An index past the end of records is ignored. A null
     * icon or name on the entity throws.
     */
    fun applyTagAndCategory(index: Int, tagEntity: TagEntity, category: CategoryEntity) {
        if (records.size <= index) {
            return
        }
        val tag = Tag().apply {
            type = tagEntity.type
            icon = tagEntity.icon!!
            isIncoming = tagEntity.isIncoming
            id = tagEntity.id
            name = tagEntity.name!!
        }
        val record = records[index]
        record.categoryID = category.id
        record.categoryName = category.name
        record.tags = arrayListOf(tag)
        records[index] = record
        findViewById<RecyclerView>(R.id.csv_import_list).adapter?.notifyItemChanged(index)
    }

    /**
     * True when the text holds the name of any refund rule. matchesRefundRule below runs the same
     * check and is used by the WeChat import, while this one is used by the Alipay import.
     */
    fun containsRefundRule(recordName: String): Boolean {
        if (refundRules.isEmpty()) return false
        return refundRules.filter {
            recordName.contains(it.name)
        }.isNotEmpty()
    }

    fun matchesRefundRule(recordName: String): Boolean {
        if (refundRules.isEmpty()) return false
        return refundRules.filter {
            recordName.contains(it.name)
        }.isNotEmpty()
    }

    /**
     * True as soon as any pay rule's name appears in the text, checked in list order.
     */
    fun isTransferByRules(desc: String): Boolean {
        if (ruleEntities.isEmpty()) {
            return false
        }
        ruleEntities.forEach {
            if (desc.contains(it.name)) {
                return true
            }
        }
        return false
    }

    /**
     * The direction comes from the first pay rule whose judge text appears in desc. When no rule
     * matches, or the list is empty, the record is treated as outgoing.
     */
    fun isIncomingByRule(desc: String): Boolean {
        if (ruleEntities.isEmpty()) {
            return false
        }
        ruleEntities.forEach {
            if (desc.contains(it.judge)) {
                return it.isIncoming
            }
        }
        return false
    }

    /**
     * Parses a GBK-encoded Alipay export. The first line must hold the Alipay keyword. Data rows
     * start after the first line that holds the trade-number header, and each row needs at least
     * 16 comma-split fields.
     */
    fun importAlipay(data: Intent?) {
        if (data == null) {
            return
        }
        try {
            data.data?.let {
                if (!isCsvMime(it)) {
                    return
                }
                val lines = readCsvLines(it, Encoding.GBK)
                if (lines.isNullOrEmpty()) {
                    showAlert(R.string.csv_content_empty, AlertStyle.INFO)
                    hideLoading()
                    return
                }
                if (!lines[0].contains("支付宝")) {
                    hideLoading()
                    showAlert(R.string.import_csv_failed, AlertStyle.ERROR, 3000)
                    return
                }
                // Categories whose names mention Alipay act as the fallback category for rows
                // whose own category name matches nothing.
                val categories = csvViewModel.categories.value
                val alipays = categories?.filter { category ->
                    category.name.contains("支付宝") || category.name.contains(
                        "alipay"
                    )
                }
                val alipayID = if (alipays.isNullOrEmpty()) {
                    0
                } else {
                    alipays[0].id
                }
                // Clears earlier rows so that a repeated import does not add to the previous one.
                records.clear()
                val saveRecordsDescArray = arrayListOf<String>()

                val offset = lines.indexOfFirst { line ->
                    line.contains("交易号")
                }
                if (offset == -1) {
                    showAlert(R.string.unsupported_alipay_data, AlertStyle.INFO)
                    hideLoading()
                    return
                }
                for (line in lines.indices) {
                    if (line <= offset) continue
                    val currLine = lines[line]
                    val currRecord = RequestSaveRecord()
                    val tokens = currLine.split(",")
                    if (tokens.size < 16) continue
                    // Rows are kept only when field 11 holds the success keyword. Field 11 is also
                    // the text checked against the refund rules below.
                    if (!tokens[11].contains("成功")) {
                        continue
                    }
                    var date = tokens[2]
                    var description = tokens[7] + ":" + tokens[8]
                    var money = tokens[9]
                    val categoryName = tokens[7].replace(" ", "")
                    val tradingType = tokens[15]
                    val isTransfer = isTransferText(tradingType)
                    var isIncoming = false
                    // Transfer rows take their direction from the pay rules, matched against field
                    // 8. Other rows are incoming when field 15 holds the income keyword.
                    var type: TradingType = if (isTransfer) {
                        isIncoming = isIncomingByRule(tokens[8])
                        TradingType.Transfer
                    } else {
                        isIncoming = tradingType.contains("收入")
                        TradingType.InOrExpense
                    }
                    // A row whose amount will not parse is skipped, not treated as fatal.
                    val amount = formatAmount(money) ?: continue
                    currRecord.amount = amount

                    val uniqueNo = tokens[11]
                    if (isIncoming && containsRefundRule(uniqueNo)) {
                        type = TradingType.Refund
                    }
                    val refund = tokens[13].replace(" ", "")
                    // Only outgoing rows with a refund column other than "0.00" can carry an
                    // offset. Any non-zero number pulled from that column marks the row as a
                    // refund and becomes its offset. Text that will not convert is logged and
                    // treated as 0.
                    val offsetAmount: Double = if (isIncoming || refund == "0.00") {
                        0.0
                    } else {
                        try {
                            val temp = NumberExtractor.extract(refund).toDouble()
                            if (temp == 0.0) 0.0 else {
                                type = TradingType.Refund
                                temp
                            }
                        } catch (e: NumberFormatException) {
                            logMessage("退款字符串转数字失败:$refund", LogLevel.ERROR)
                            0.0
                        }
                    }
                    val timestamp = toTimestamp(date)
                    // A single date that will not parse stops the whole import, and no rows are
                    // sent to recognition.
                    if (timestamp == null) {
                        hideLoading()
                        showAlert(R.string.parse_date_failed, AlertStyle.INFO, 3000)
                        return
                    }
                    // Matches with contains on the space-stripped field 7, so a short field can
                    // match several categories and the first one wins. An empty field matches
                    // every category.
                    val matchedCategories =
                        categories?.filter { it.name.contains(categoryName) }
                    if (!matchedCategories.isNullOrEmpty()) {
                        val currCategory = matchedCategories[0]
                        currRecord.categoryID = currCategory.id
                        currRecord.categoryName = currCategory.name
                    } else {
                        if (alipays.isNullOrEmpty()) {
                            currRecord.categoryID = 0
                            currRecord.categoryName = "全部"
                            currRecord.currency = "￥"
                        } else {
                            val currCategory = alipays[0]
                            currRecord.categoryID = currCategory.id
                            currRecord.categoryName = currCategory.name
                            currRecord.currency = currCategory.currency
                        }
                    }
                    // Transfers that end up with no real category, id 0, are left out.
                    if (currRecord.categoryID == 0 && isTransfer) {
                        continue
                    }

                    date = timestamp

                    // The currency is always set to yuan here, which overrides the currency taken
                    // from the fallback category above.
                    currRecord.currency = "￥"
                    currRecord.date = date
                    currRecord.description = description
                    currRecord.isIncoming = isIncoming
                    currRecord.isCSV = true
                    currRecord.isTransfer = isTransfer
                    currRecord.receipt = PayWay.Alipay.value
                    currRecord.tradingType = type.value
                    currRecord.offset = offsetAmount

                    records.add(currRecord)
                    saveRecordsDescArray.add(description)
                }
                // Passes the rows and their descriptions, index for index, to recognition.
                saveRecords(records, saveRecordsDescArray)
            }
        } catch (e: Exception) {
            ErrorReporter.create(this, application)?.report(e)
            hideLoading()
            showAlert(R.string.read_local_csv_error, AlertStyle.INFO)
        }
    }

    /**
     * Parses a UTF-8 WeChat export. Data rows start after the first line that holds the trade-time
     * header, and rows with 6 or fewer fields are skipped.
     */
    fun importWechat(data: Intent?) {
        if (data == null) {
            return
        }
        try {
            data.data?.also {
                if (!isCsvMime(it)) {
                    return
                }
                val lines = readCsvLines(it, Encoding.UTF)
                if (lines.isNullOrEmpty()) {
                    showAlert(R.string.csv_content_empty, AlertStyle.INFO)
                    hideLoading()
                    return
                }

                val categories = csvViewModel.categories.value
                val weChats = categories?.filter { category ->
                    category.name.contains("微信") || category.name.contains("wechat")
                }
                val weChatID = if (weChats.isNullOrEmpty()) {
                    0
                } else {
                    weChats[0].id
                }

                records.clear()
                val saveRecordsDescArray = arrayListOf<String>()

                val offset = lines.indexOfFirst { line ->
                    line.contains("交易时间")
                }
                if (offset == -1) {
                    showAlert(R.string.unsupported_wechat_data, AlertStyle.INFO)
                    hideLoading()
                    return
                }
                for (line in lines.indices) {
                    if (line <= offset) continue
                    val currLine = lines[line]
                    val currRecord = RequestSaveRecord()
                    val tokens = currLine.split(",").toMutableList()
                    if (tokens.size <= 6) continue
                    // A quoted amount that holds a comma splits into two fields. For example
                    // "¥1,234.00" becomes "\"¥1" and "234.00\"". They are joined back into field 5
                    // as 1234.00 and field 6 is removed, so the later indices line up again. Only
                    // one such split is repaired per row.
                    if (tokens.size > 11) {
                        val offsetType = tokens[5].replace("\"", "")
                        val uniqueNo = tokens[6].replace("\"", "")
                        tokens.removeAt(6)
                        tokens[5] = (offsetType + uniqueNo).replace("¥", "")
                    }
                    var date = tokens[0]
                    val tradingType = tokens[1]
                    // Field 1 decides transfers through the pay rules. For transfers, field 1 also
                    // gives the direction through the judge text; other rows use the income
                    // keyword in field 4.
                    val isTransfer = isTransferByRules(tradingType)
                    var description = tokens[1] + ":" + tokens[2] + " " + tokens[3]
                    var money = tokens[5].replace("¥", "")
                    val tradeType = tokens[4]
                    val isIncoming = if (isTransfer) {
                        isIncomingByRule(tradingType)
                    } else {
                        tradeType.contains("收入")
                    }
                    var type: TradingType = if (isTransfer) TradingType.Transfer else {
                        TradingType.InOrExpense
                    }
                    // After the repair above, field 6 is the text matched against category names
                    // and field 7 is checked against the refund rules.
                    val categoryName = tokens[6].replace(" ", "")
                    val amount = formatAmount(money) ?: continue
                    currRecord.amount = amount
                    val uniqueNo = tokens[7]
                    if (matchesRefundRule(uniqueNo)) {
                        type = TradingType.Refund
                    }
                    val refund = uniqueNo.replace(" ", "")
                    // An outgoing row whose field 7 holds the refund character takes its whole
                    // rounded amount as the offset. Otherwise an outgoing refund row can take a
                    // number pulled from field 7, and every other row gets 0.
                    val offsetAmount: Double = if (!isIncoming && uniqueNo.contains("退")) {
                        round(amount.toDouble(), 2)
                    } else if (type == TradingType.Refund && !isIncoming && refund != "") {
                        val temp = try {
                            NumberExtractor.extract(refund).toDouble()
                        } catch (e: NumberFormatException) {
                            logMessage("退款字符串转数字失败2:$refund", LogLevel.ERROR)
                            0.0
                        }
                        if (temp == 0.0) 0.0 else {
                            type = TradingType.Refund
                            temp
                        }
                    } else 0.0
                    val timestamp = toTimestamp(date)
                    if (timestamp == null) {
                        showAlert(R.string.parse_date_failed, AlertStyle.INFO, 3000)
                        hideLoading()
                        return
                    }
                    val matchedCategories =
                        categories?.filter { it.name.contains(categoryName) }
                    // Unlike the Alipay path, a matched or fallback category supplies the record's
                    // currency here. Only the no-category case uses yuan.
                    if (!matchedCategories.isNullOrEmpty()) {
                        val currCategory = matchedCategories[0]
                        currRecord.categoryID = currCategory.id
                        currRecord.categoryName = currCategory.name
                        currRecord.currency = currCategory.currency
                    } else {
                        val currCategory = weChats?.firstOrNull()
                        if (currCategory == null) {
                            currRecord.categoryID = 0
                            currRecord.categoryName = "全部"
                            currRecord.currency = "￥"
                        } else {
                            currRecord.categoryID = currCategory.id
                            currRecord.categoryName = currCategory.name
                            currRecord.currency = currCategory.currency
                        }
                    }
                    if (currRecord.categoryID == 0 && isTransfer) {
                        continue
                    }

                    date = timestamp

                    currRecord.date = date
                    currRecord.description = description
                    currRecord.isIncoming = isIncoming
                    currRecord.isTransfer = isTransfer
                    currRecord.isCSV = true
                    currRecord.receipt = PayWay.Wechat.value
                    currRecord.tradingType = type.value
                    currRecord.offset = offsetAmount

                    records.add(currRecord)
                    saveRecordsDescArray.add(description)
                }
                saveRecords(records, saveRecordsDescArray)
            }
        } catch (e: Exception) {
            ErrorReporter.create(this, application)?.report(e)
            showAlert(R.string.read_local_csv_error, AlertStyle.INFO)
            hideLoading()
        }
    }

    /**
     * Parses a generic UTF-8 file with a header line that holds the time keyword, followed by rows
     * of date, description, income amount and expense amount. No tags or categories come from the
     * file itself.
     */
    fun importOthers(data: Intent?) {
        if (data == null) {
            return
        }
        try {
            data.data?.also {
                if (!isCsvMime(it)) {
                    return
                }
                val lines = readCsvLines(it, Encoding.UTF)
                if (lines.isNullOrEmpty()) {
                    showAlert(R.string.csv_content_empty, AlertStyle.INFO)
                    hideLoading()
                    return
                }
                if (!lines[0].contains("时间")) {
                    showAlert(R.string.import_csv_failed, AlertStyle.ERROR, 3000)
                    hideLoading()
                    return
                }
                records.clear()
                val saveRecordsDescArray = arrayListOf<String>()

                for (line in lines.indices) {
                    if (line == 0) continue
                    val currLine = lines[line]
                    val currRecord = RequestSaveRecord()
                    val tokens = currLine.split(",")
                    // A short row stops the whole import here, while the source-specific parsers
                    // simply skip short rows.
                    if (tokens.size < 4) {
                        showAlert(R.string.bad_format_csv_file, AlertStyle.ERROR)
                        hideLoading()
                        return
                    }
                    var date = tokens[0]
                    var description = tokens[1]
                    val money = tokens[2]
                    var inMoney = tokens[3]
                    // A non-empty third field makes the row incoming and supplies the amount;
                    // otherwise the fourth field is the expense amount. A row with both fields
                    // empty fails formatAmount and is skipped.
                    val isIncoming = money != ""
                    inMoney = if (isIncoming) money else inMoney
                    val amount = formatAmount(inMoney) ?: continue
                    currRecord.amount = amount
                    // Accepts the several date layouts that parseAnyDate knows. Any row that fits
                    // none of them stops the import.
                    val timestamp = parseAnyDate(date)
                    if (timestamp == null) {
                        showAlert(R.string.parse_local_date_failed, AlertStyle.INFO)
                        hideLoading()
                        return
                    }


                    currRecord.categoryID = 0
                    currRecord.categoryName = "全部"
                    currRecord.currency = "￥"
                    date = timestamp

                    currRecord.date = date
                    currRecord.currency = "￥"
                    currRecord.description = description
                    currRecord.isIncoming = isIncoming
                    currRecord.isCSV = true
                    currRecord.isTransfer = false
                    currRecord.receipt = PayWay.Others.value
                    records.add(currRecord)
                    saveRecordsDescArray.add(description)
                }
                saveRecords(records, saveRecordsDescArray)
            }
        } catch (e: Exception) {
            hideLoading()
            showAlert(R.string.read_local_csv_error, AlertStyle.INFO)
        }
    }

    /**
     * Only the descriptions are sent. RecognitionCallback later calls applyRecognition, which
     * works on the records field, so that field must not change while the call is in flight.
     */
    fun saveRecords(records: ArrayList<RequestSaveRecord>, decs: ArrayList<String>) {
        csvViewModel.recognize(decs).observe(
            this,
            RecognitionCallback(this, decs)
        )
    }

    /**
     * results must hold integer strings and line up by index with records and descs. A null result
     * shows the error state and leaves the records untagged.
     */
    fun applyRecognition(
        results: ArrayList<String>?,
        descs: ArrayList<String>,
    ) {
        if (results == null) {
            findViewById<StateLayout>(R.id.state_layout).showError()
        } else {
            results.forEachIndexed { index, sType ->
                val type = sType.toInt()
                val currRecord = records[index]
                val isIncoming = currRecord.isIncoming
                // Incoming refund rows get the preset refund tag when one was found, and every
                // other row goes through resolveTag. Tags are appended, so each row is expected to
                // have an empty tag list on arrival.
                if (selectedTag != null && currRecord.isIncoming && currRecord.tradingType == TradingType.Refund.value) {
                    (records[index].tags as ArrayList<Tag>).add(selectedTag!!)
                } else {
                    val desc = descs[index]
                    val t = resolveTag(type, isIncoming, desc)
                    (records[index].tags as ArrayList<Tag>).add(t)
                }
            }
            findViewById<RecyclerView>(R.id.csv_import_list).apply {
                // A new adapter is built over the shared records list. Later edits to that list
                // notify this adapter.
                adapter = RecordAdapter(records) { onRecordClick(it) }
            }
            findViewById<StateLayout>(R.id.state_layout).showContent()

            // The six sums also write their own text views, so calling them fills in the
            // statistics panel.
            val income = sumIncome(records)
            val expense = sumExpense(records)
            val transferIn = sumTransferIn(records)
            val transferOut = sumTransferOut(records)
            val refundIn = sumRefundIn(records)
            val refundOut = sumRefundOut(records)

            // Refunds received are part of income, so they are subtracted to give the real income:
            // with income 100 and refundIn 30 the view shows 70.
            findViewById<AppCompatTextView>(R.id.csv_import_real_in_number).text =
                round((income - refundIn).toString(), 2)

            findViewById<AppCompatTextView>(R.id.csv_import_real_out_number).text =
                round((expense - refundIn).toString(), 2)
            if (records.size > 0) {
                findViewById<LinearLayout>(R.id.csv_import_statistic).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The charset names are passed to InputStreamReader, which accepts "utf8" and "gbk" as aliases
     * of UTF-8 and GBK.
     */
    enum class Encoding(val charset: String) {
        UTF("utf8"), GBK("gbk")
    }
}
