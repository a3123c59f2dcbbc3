/*
 * Shows one record received as JSON, lets the user delete it, edit it in NoteActivity or open
 * RefundActivity, and keeps the screen in step with later changes. onCreate parses the extra into
 * entity, binds it, wires the nav buttons, registers a local broadcast receiver and then starts
 * the record and refund queries. Apart from the first assignment in onCreate, bindRecord is the
 * only writer of entity, so every later query, delete or navigation uses whichever record was
 * bound last: from the intent, a query result, an update broadcast or the edit result. The
 * receiver registered in onCreate is unregistered in onDestroy, and both deletes broadcast the
 * removed id before finishing.
 */
package com.rensarix.starter.ui.detail

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.TradingType
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.note.NoteActivity
import com.google.gson.Gson
import unnamed.ImageDefaults
import com.bumptech.glide.Glide
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.LogUtil
import unnamed.NotificationType
import unnamed.EditAction as RecordMode
import unnamed.RecordViewModel
import unnamed.RefundViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.bindDangerClick
import unnamed.dpToPx
import unnamed.StatusLevel

/**
 * Record-detail page.
 */
class DetailActivity : BaseActivity() {

    /**
     * Scoped to this activity through ViewModelProvider; the lazy has no locking and is created on
     * the first query or delete.
     */
    private val viewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[RecordViewModel::class.java]
    }
    private val refundViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[RefundViewModel::class.java]
    }

    /**
     * Current record; its id and flags drive the queries, deletes and the extras sent to the edit
     * and refund pages.
     */
    private lateinit var entity: ResponseRecords

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        findViewById<AppCompatImageView>(R.id.detail_nav_close).setOnClickListener {
            finish()
        }
        // The caller must pass the record as JSON under "detail".
        val json = intent.getStringExtra("detail")

        val record = json?.let { Gson().fromJson(it, ResponseRecords::class.java) }
        entity = record!!

        // 绑定详情记录
        bindRecord(record)

        val deleteButton = findViewById<AppCompatImageView>(R.id.detail_nav_delete)
        // The confirmation dialog guards the delete. The choice between transfer and record delete
        // uses isTransfer of the record parsed from the intent, while the id comes from entity.
        deleteButton.bindDangerClick("提示", "是否删除该记录？") {
            if (record.isTransfer) {
                deleteTransfer()
            } else {
                deleteRecord()
            }
        }

        val changeButton = findViewById<AppCompatTextView>(R.id.detail_nav_change)
        changeButton.setOnClickListener {
            val intent = Intent(this, NoteActivity::class.java)
            // Sends the currently bound record, not the original extra, so editing starts from the
            // latest state; the mode extra carries RecordMode.CHANGE.value.
            intent.putExtra("record", entity.toJson())
            intent.putExtra("mode", RecordMode.CHANGE.value)
            // Request code 100 is the one matched in onActivityResult.
            this.startActivityForResult(intent, 100)
            this.overridePendingTransition(R.anim.bottom_in, R.anim.top_out)
        }

        val refundButton = findViewById<AppCompatTextView>(R.id.detail_nav_refund)
        refundButton.setOnClickListener {
            this.openRefundPage()// 打开退款页面
        }

        // 注册接收更新广播
        this.registerUpdateReceiver()

        // 执行刷新操作
        this.refreshAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 100 with RESULT_OK is handled, so the refund page's code 400 result is ignored
        // here. A returned record is bound first, but the page then finishes whether or not one
        // came back.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 刷新成功
            data?.let {
                val json = it.getStringExtra("record")
                val record = json?.let { Gson().fromJson(it, ResponseRecords::class.java) }
                record?.let { bindRecord(it) }
            }
            finish()
        }
    }

    override fun onDestroy() {
        // 解绑广播
        this.unregisterUpdateReceiver()
        // Unregistering here pairs with the registration in onCreate so the receiver does not
        // outlive the activity.
        super.onDestroy()
    }

    private fun registerUpdateReceiver() {
        val filter = IntentFilter().apply {
            // The action string is the label of NotificationType.RecordUpdate, which senders must
            // use.
            addAction(NotificationType.RecordUpdate.label)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter)
    }

    /**
     * Property initializers run at construction, so this receiver already exists when onCreate
     * registers it.
     */
    private val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                NotificationType.RecordUpdate.label -> {
                    // Senders put the updated record as JSON under "record"; a missing extra is
                    // logged and ignored. The refund query re-runs after rebinding because the new
                    // tradingType or isIncoming decides whether a bound refund applies.
                    val json = intent.getStringExtra("record")
                    val record = json?.let { Gson().fromJson(it, ResponseRecords::class.java) }
                    if (record == null) {
                        LogUtil.logMessage("更新为传递更新的记录", StatusLevel.ERROR)
                        return
                    }
                    bindRecord(record)
                    // 更新退款相关
                    loadRefundRecord()
                }
            }
        }
    }

    /**
     * Both queries start from entity as parsed from the intent and report back independently
     * through LiveData.
     */
    private fun refreshAll() {
        // 查询详情
        this.loadRecord()
        // 查询退款记录
        this.loadRefundRecord()
    }

    private fun openRefundPage() {
        // 退款操作
        val intent = Intent(this, RefundActivity::class.java)
        // Passes the currently bound record as JSON to the refund page.
        intent.putExtra("record", entity.toJson())
        this.startActivityForResult(intent, 400)
        this.overridePendingTransition(R.anim.bottom_in, R.anim.top_out)
    }

    private fun unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
    }

    private fun sendDeleteBroadcast() {
        // Listeners get the deleted record's id under "recordID" on the RecordDelete label action.
        val intent = Intent(NotificationType.RecordDelete.label)
        intent.putExtra("recordID", entity.id)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun loadRecord() {
        // 选择查询转账/交易请求
        viewModel.queryRecord2(entity.id, entity.isTransfer).observe(this) {
            it.setSuccess { records ->
                records?.let { record -> showRecordWithMembers(record) }
            }
            it.setError(RequestErrorHandler)
        }
    }

    private fun loadRefundRecord() {
        // Only outgoing refund-type records look up a bound refund: tradingType equal to
        // Refund.value with isIncoming false passes both checks, and anything else returns before
        // the query, leaving the refund section as it is.
        if (entity.tradingType != TradingType.Refund.value) {
            // 单独退款记录操作
            return
        }
        if (entity.isIncoming) {
            // 进账不展示退款记录
            return
        }
        val id = entity.id
        refundViewModel.queryBoundRecord(id).observe(this) {
            // A null result hides the refund section through showRefundRecord; errors are only
            // logged.
            it.setSuccess { records -> showRefundRecord(records) }
            it.setError(RefundErrorHandler)
        }
    }

    private fun showRecordWithMembers(record: ResponseRecords) {
        // 显示退款按钮
        bindRecord(record)
        // Members are bound only when the query returns a list, so a null list leaves the member
        // section untouched.
        record.members?.let { bindMembers(it) }
    }

    private fun showRefundRecord(records: ResponseRecords?) {
        if (records != null) {
            bindRefundView(refundVisible = true, refundRecord = records)
        } else {
            bindRefundView(refundVisible = false)
        }
    }

    private fun deleteRecord() {
        // The loading indicator is hidden as soon as any result arrives, before success or error
        // is handled.
        showLoading()
        viewModel.deleteRecord2(entity.id).observe(this) {
            hideLoading()
            it.setSuccess {
                // The broadcast goes out before finish so listeners can drop the record, and
                // RESULT_OK reports the deletion to the caller.
                sendDeleteBroadcast() // 发送广播
                setResult(RESULT_OK) // 设置成功
                finish()
            }
            it.setError {
                showAlert(R.string.alert_delete_error, AlertStyle.ERROR)
            }
        }
    }

    /**
     * Same flow as deleteRecord, through the transfer delete call.
     */
    private fun deleteTransfer() {
        showLoading()
        viewModel.deleteTransfer2(entity.id).observe(this) {
            hideLoading()
            it.setSuccess {
                sendDeleteBroadcast() // 发送广播
                setResult(RESULT_OK) // 设置成功
                finish()
            }
            it.setError {
                showAlert(R.string.alert_delete_error, AlertStyle.ERROR)
            }
        }
    }

    private fun bindRecord(entity: ResponseRecords) {
        // Replacing entity here means later queries, edits, refunds and deletes all act on this
        // record.
        this.entity = entity
        val operator = if (entity.isIncoming) "+" else "-"
        // The sign comes from isIncoming, e.g. currency USD, amount 12.5, outgoing gives "USD
        // -12.5".
        val valueString = "${entity.currency} $operator${entity.amount}"
        findViewById<AppCompatTextView>(R.id.detail_value).text = valueString
        findViewById<AppCompatTextView>(R.id.detail_time).text = entity.getLongTime()

        if (entity.isTransfer) {
            // 是转账
            val toCategoryName = entity.toCategoryName ?: ""
            // A null or empty destination falls back to the source category plus the transfer
            // word, e.g. "Cash 转账".
            if (toCategoryName.isNotEmpty()) {
                val categoryName = entity.categoryName
                findViewById<AppCompatTextView>(R.id.detail_category).text =
                    "${categoryName ?: ""} 转账到 $toCategoryName"
            } else {
                val categoryName = entity.categoryName
                findViewById<AppCompatTextView>(R.id.detail_category).text =
                    "${categoryName ?: ""} 转账"
            }
        } else {
            // 是交易
            val secondaryTags = entity.secondaryTags
            // Trading records take the first secondary tag's name if any exist, otherwise the
            // first entry of tags cast to TagEntity.
            val tag = if (!secondaryTags.isNullOrEmpty()) {
                secondaryTags[0].name
            } else {
                (entity.tags[0] as TagEntity).name
            }
            // With no category name only the tag is shown; otherwise the text is category then
            // tag, separated by a space.
            if (entity.categoryName.isNullOrEmpty()) {
                findViewById<AppCompatTextView>(R.id.detail_category).text = tag
            } else {
                val categoryName = entity.categoryName
                findViewById<AppCompatTextView>(R.id.detail_category).text =
                    "${categoryName ?: ""} $tag"
            }
        }
        // 描述相关
        if (entity.description.isNullOrBlank()) {
            // A blank description hides the whole text row instead of showing an empty field.
            findViewById<LinearLayout>(R.id.text_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.text_layout).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.detail_text).text = entity.description
        }

        // 地址相关
        if (entity.location?.name.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.location_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.location_layout).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.detail_location).text = entity.location?.name
        }

        // Transfers always hide the location row, even if a location name was set just above.
        if (entity.isTransfer) {
            findViewById<LinearLayout>(R.id.location_layout).visibility = View.GONE
        }
        // 图片相关
        if (entity.imageURL.isNullOrBlank()) {
            findViewById<AppCompatImageView>(R.id.detail_image).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.detail_image).visibility = View.VISIBLE
            // The requested image size comes from ImageDefaults.size(300).
            Glide.with(this).load(entity.imageURL).override(ImageDefaults.size(300))
                .into(findViewById<AppCompatImageView>(R.id.detail_image))
        }
        // 退款按钮
        this.bindRefundButton(entity)
    }

    /**
     * Rebuilds the member row: each member becomes a square box whose side equals
     * member_container's layout height, with a 5 dp padding and the avatar filling it.
     */
    private fun bindMembers(members: ArrayList<MemberEntity>) {
        // 成员相关
        if (members.isEmpty()) {
            findViewById<LinearLayout>(R.id.member_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.member_layout).visibility = View.VISIBLE
        }
        // 计算高度
        val height =
            findViewById<LinearLayout>(R.id.member_container).layoutParams.height
        // Clearing first keeps a repeated call from stacking avatars.
        findViewById<LinearLayout>(R.id.member_container).removeAllViews()
        var title = ""
        for (member in members) {
            // 单个
            val layout = LinearLayout(this)
            layout.layoutParams = LinearLayout.LayoutParams(height, height)
            layout.background = getDrawable(R.drawable.detail_member_background)
            val padding = dpToPx(5, this)
            layout.setPadding(padding, padding, padding, padding)
            val image = AppCompatImageView(this)
            image.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layout.addView(image)
            Glide.with(this).load(member.avatar).into(image)
            findViewById<LinearLayout>(R.id.member_container).addView(layout)
            title += member.name + "、"
        }
        // E.g. members A and B build "A、B、", which becomes "A、B"; an empty list leaves an empty
        // title.
        title = title.removeSuffix("、")
        findViewById<AppCompatTextView>(R.id.member_title).text = title
    }

    /**
     * Hides the refund section when told to or when no record is given; otherwise fills time,
     * signed amount, category and tag, and description, then shows it.
     */
    private fun bindRefundView(refundVisible: Boolean, refundRecord: ResponseRecords? = null) {
        if (!refundVisible) {
            findViewById<View>(R.id.detail_layout_refund).visibility = View.GONE
            return
        }
        if (refundRecord == null) {
            findViewById<View>(R.id.detail_layout_refund).visibility = View.GONE
            return
        }
        findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_time).text =
            refundRecord.getLongTime()
        val currency = refundRecord.currency
        // Unlike the main amount, no space separates currency and sign here, e.g. "USD+3.0".
        if (refundRecord.isIncoming) {
            // 入账
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_amount).text =
                "$currency+${refundRecord.amount}"
        } else {
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_amount).text =
                "$currency-${refundRecord.amount}"
        }
        // Only the first tag is used; with no tags the tag line gets null text and the category is
        // not shown alone.
        val tag = refundRecord.tags.firstOrNull() as TagEntity?
        if (!refundRecord.categoryName.isNullOrEmpty() && tag != null) {
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_tag).text =
                "${refundRecord.categoryName} ${tag.name}"
        } else {
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_tag).text =
                tag?.name
        }
        // 描述
        if (refundRecord.description.isNullOrEmpty()) {
            // An empty description hides just the description line, not the whole section.
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_desc).visibility =
                View.GONE
        } else {
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_desc).text =
                refundRecord.description
            findViewById<View>(R.id.detail_layout_refund).findViewById<AppCompatTextView>(R.id.refund_content_desc).visibility =
                View.VISIBLE
        }
        // 可见
        findViewById<View>(R.id.detail_layout_refund).visibility = View.VISIBLE
    }

    /**
     * 绑定退款按钮
     * */
    private fun bindRefundButton(record: ResponseRecords) {
        // Checks run in order and the first match hides the button: the transfer flag, the
        // Transfer trading type, then incoming records that are not refunds.
        if (record.isTransfer) {
            // 转账时, 不展示退款相关
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).visibility = View.GONE
            return
        }
        if (record.tradingType == TradingType.Transfer.value) {
            // 转账
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).visibility = View.GONE
            return
        }
        // Incoming refund records stay visible so the refunded state below can show.
        if (record.isIncoming && record.tradingType != TradingType.Refund.value) {
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).visibility = View.GONE
            return
        }

        // 不是转账, 不是入账, 显示退款
        findViewById<AppCompatTextView>(R.id.detail_nav_refund).visibility = View.VISIBLE

        // 退款操作
        if (record.tradingType == TradingType.Refund.value) {
            // A refund-type record shows a disabled, grey button: offset 0.0 shows the refunded
            // string, otherwise the offset, e.g. 5.0 gives "已退款5.0".
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).isEnabled = false
            if (record.offset == 0.0) {
                findViewById<AppCompatTextView>(R.id.detail_nav_refund).setText(R.string.refunded)
            } else {
                findViewById<AppCompatTextView>(R.id.detail_nav_refund).text =
                    "已退款${record.offset}"
            }
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).setTextColor(
                ContextCompat.getColor(this, R.color.black9)
            )
        } else {
            // Every other visible case offers the refund action again and hides the refund
            // section.
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).setText(R.string.refund)
            findViewById<AppCompatTextView>(R.id.detail_nav_refund).isEnabled = true
            bindRefundView(false)
        }
    }
}
