/*
 * Shows a list of ResponseRecords split into day sections with GroupedRecyclerViewAdapter: a
 * header per day and a row per record. Incoming lists pass through groupByDate, which cuts them
 * into TransactionRecords wherever consecutive records fall on different days. addRecords appends
 * a page and merges it into the last group when the day continues. replaceRecords and clear reset
 * the list, and removeRecordById and updateRecord locate a record by id before changing it. The
 * private groups list is the one source for counts, view types and binding, and the mutating
 * methods notify the adapter afterwards. Rows bind as an ordinary record or as a transfer, and a
 * tap passes the record to callback.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.rensarix.starter.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.TradingType
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import java.util.Date

class RecordGroupAdapter(
    private val context: Context,
    val callback: (ResponseRecords) -> Unit
) : GroupedRecyclerViewAdapter(context) {

    //是否在标签名前显示账户名
    var showCategoryName: Boolean = false

    //页数
    var pageIndex = 0

    //保存所有的记录
    private var groups = arrayListOf<TransactionRecords>()

    /**
     * 子view的类型
     */
    enum class ViewType(val value: Int) {
        // These numbers are what getChildType returns and what getChildLayout receives back as
        // viewType, so the two must stay in step.
        Record(0), Transfer(1)
    }

    /**
     * 根据Int类型获取ViewType
     */
    private fun getViewType(value: Int): ViewType {
        // Any unknown number maps to Record, so getChildLayout always has a layout to return.
        return when (value) {
            ViewType.Record.value -> ViewType.Record
            ViewType.Transfer.value -> ViewType.Transfer
            else -> ViewType.Record
        }
    }

    /**
     * 组使用的layout
     */
    override fun getGroupLayout(groupPosition: Int): Int {
        return R.layout.item_record_group
    }

    override fun getFooterLayout(groupPosition: Int): Int {
        TODO("Not yet implemented")
    }

    /**
     * 根据viewType获取对应layout
     */
    override fun getChildLayout(viewType: Int): Int {
        val type = getViewType(viewType)
        return when (type) {
            ViewType.Record -> R.layout.item_record
            ViewType.Transfer -> R.layout.item_record_transfer
            else -> R.layout.item_record
        }
    }

    /**
     * 子类型判断
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // Positions beyond the data report Record instead of throwing; only a record with
        // isTransfer set gets the transfer layout.
        if (groups.size > groupPosition) {
            val items = groups[groupPosition].records
            if (items.size > childPosition) {
                val item = items[childPosition]
                if (item.isTransfer) {
                    return ViewType.Transfer.value
                }
            }
        }
        return ViewType.Record.value
    }

    override fun isGroupSelectable(groupPosition: Int): Boolean {
        return true
    }

    /**
     * 判断子view是否可点击
     */
    override fun isChildSelectable(childPosition: Int): Boolean {
        return false
    }

    /**
     * 获取分组数目
     */
    override fun getGroupCount(): Int {
        return groups.size
    }

    /**
     * 获取某组对应的子元素数量
     */
    override fun getChildCount(groupPosition: Int): Int {
        // A group position past the end yields 0 children rather than an index error.
        if (groups.size > groupPosition) {
            return groups[groupPosition].records.size
        }
        return 0
    }

    /**
     * 绑定组数据
     */
    override fun onBindGroupViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        if (groups.size > groupPosition) {
            val first = groups[groupPosition].firstDateString
            val last = groups[groupPosition].expenseSummary
            holder?.setText(R.id.tv_date, first)
            holder?.setText(R.id.tv_date_info, last)
        } else {
            LogUtil.logMessage("数组越界", StatusLevel.ERROR)
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    /**
     * 绑定子布局数据
     */
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        // Branches on the same isTransfer flag that getChildType used, so each binder looks up the
        // view ids of the layout that was actually inflated.
        val record = groups[groupPosition].records[childPosition]
        //根据不同类型进行绑定
        if (record.isTransfer) {
            bindTransferItem(holder, record)
        } else {
            bindRecordItem(holder, record)
        }
        // The listener is set again on every bind, so a recycled row always reports the record it
        // currently shows.
        holder?.itemView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                callback.invoke(record)
            }
        })
    }

    /**
     * 绑定单个记录item
     */
    fun bindRecordItem(holder: BaseViewHolder?, record: ResponseRecords) {
        // tags must have at least one element; its first entry provides the icon and name whenever
        // secondaryTags is null or empty.
        val tag = record.tags[0]
        val iconView = holder?.itemView!!.findViewById<AppCompatImageView>(R.id.imgView_icon)
        val secondaryTags = record.secondaryTags
        //判断是否有二级标签,有二级标签需要设置二级标签
        if (!secondaryTags.isNullOrEmpty()) {
            val secondaryTag = record.secondaryTags!!.first()
            Glide.with(context).load(secondaryTag.icon).into(iconView)
            if (showCategoryName) {
                val categoryName = record.categoryName ?: ""
                if (categoryName.isEmpty()) {
                    holder?.setText(R.id.tv_secondary_name, secondaryTag.name)
                } else {
                    holder?.setText(R.id.tv_secondary_name, "$categoryName ${secondaryTag.name}")
                }
            } else {
                holder?.setText(R.id.tv_secondary_name, secondaryTag.name)
            }
        } else {//只设置标签
            Glide.with(context).load(tag.icon).into(iconView)
            if (showCategoryName) {
                val categoryName = record.categoryName ?: ""
                if (categoryName.isEmpty()) {
                    holder?.setText(R.id.tv_secondary_name, tag.name)
                } else {
                    holder?.setText(R.id.tv_secondary_name, "$categoryName ${tag.name}")
                }
            } else {
                holder?.setText(R.id.tv_secondary_name, tag.name)
            }
        }
        //描述是否可见
        val desTextView = holder!!.itemView.findViewById<AppCompatTextView>(R.id.tv_desc)
        // Visibility is set on both branches because recycled rows may still carry the state of a
        // previously bound record.
        if (record.description.isEmpty()) {
            desTextView.visibility = View.GONE
        } else {
            desTextView.visibility = View.VISIBLE
            desTextView.text = record.description
        }
        //金额设置
        val amountTextView = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_amount)
        // The sign comes from isIncoming, not from the amount, and is placed after the currency:
        // currency "¥", amount 12.5, not incoming gives "¥-12.5".
        val sign: String = if (record.isIncoming) {
            "+"
        } else {
            "-"
        }
        val amountInfo = "${record.currency}${sign}${record.amount}"
        amountTextView.text = amountInfo
        //是否是退款
        val refundTextView = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_refund)
        // The refund label is shown only when tradingType equals TradingType.Refund.value and
        // hidden otherwise, again so recycled rows do not keep it.
        if (record.tradingType == TradingType.Refund.value) {
            refundTextView.visibility = View.VISIBLE
        } else {
            refundTextView.visibility = View.GONE
        }
    }

    /**
     * 绑定转账的单个记录item
     */
    fun bindTransferItem(holder: BaseViewHolder?, record: ResponseRecords) {
        val tag = record.tags[0]
        //账户名
        val startAccountName = record.categoryName ?: ""
        val endAccountName = record.toCategoryName ?: ""
        //判断目标账户是否存在,存在则显示
        if (endAccountName.isEmpty()) {
            holder?.setVisible(R.id.end_account_tv, false)
            holder?.setVisible(R.id.arrow_02_img, false)
        } else {
            holder?.setVisible(R.id.end_account_tv, true)
            holder?.setVisible(R.id.arrow_02_img, true)
        }
        holder?.setText(R.id.start_account_tv, startAccountName)
        holder?.setText(R.id.end_account_tv, endAccountName)
        //icon
        val iconView = holder?.itemView!!.findViewById<AppCompatImageView>(R.id.imgView_transfer_icon)
        Glide.with(context).load(tag.icon).into(iconView)
        //描述是否可见
        val desTextView = holder!!.itemView.findViewById<AppCompatTextView>(R.id.tv_transfer_desc)
        if (record.description.isEmpty()) {
            desTextView.visibility = View.GONE
        } else {
            desTextView.visibility = View.VISIBLE
            desTextView.text = record.description
        }
        //金额设置
        val amountTextView = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_transfer_amount)
        val sign: String = if (record.isIncoming) {
            "+"
        } else {
            "-"
        }
        val amountInfo = "${record.currency}${sign}${record.amount}"
        amountTextView.text = amountInfo
    }

    /**
     * 转换List<ResponseRecords>转为List<TransactionRecords>
     */
    fun groupByDate(records: ArrayList<ResponseRecords>): ArrayList<TransactionRecords> {
        // Example: records dated on days A, A, B (seconds, scaled by 1000 to milliseconds) give
        // two groups, [A, A] and [B]. Only adjacent records are merged, so same-day records
        // separated by another day form separate groups; updateRecordAt sorts before calling this
        // for that reason.
        if (records.isEmpty()) {
            return arrayListOf()
        }
        var lastRecords: ResponseRecords? = null
        //保存结果
        val result = arrayListOf<TransactionRecords>()
        //保存同一天的数据
        var temRecords = arrayListOf<ResponseRecords>()
        for ((i, r) in records.withIndex()) {
            if (lastRecords != null) {
                //判断是否同一天,是同一天,添加到暂存列表上,如果是最后一个的话,进行封装
                val lastDate = Date(lastRecords.date * 1000)
                if (Date(r.date * 1000).isSameDay(lastDate)) {
                    temRecords.add(r)
                    // The last element has to close the open group here, because no later loop
                    // step exists to do it.
                    if (i == records.size - 1) {
                        val record = TransactionRecords()
                        record.records.addAll(temRecords)
                        result.add(record)
                    }
                } else {//不是同一天,封装原来的
                    // addAll copies the elements into the new group, so clearing the shared
                    // temRecords list afterwards leaves the group just added intact.
                    val record = TransactionRecords()
                    record.records.addAll(temRecords)
                    result.add(record)
                    temRecords.clear()
                    temRecords.add(r)
                    if (i == records.size - 1) {
                        val record = TransactionRecords()
                        record.records.addAll(temRecords)
                        result.add(record)
                    }
                    lastRecords = r
                }
            } else {//第一个数据
                temRecords.add(r)
                // A one-element list never reaches a second step, so its single group is closed at
                // once.
                if (records.size == 1) {
                    val record = TransactionRecords()
                    record.records.addAll(temRecords)
                    result.add(record)
                }
                lastRecords = r
            }
        }
        return result
    }

    /**
     * 添加更多的记录
     */
    fun addRecords(datas: ArrayList<ResponseRecords>) {
        if (datas.size > 0) {
            val groupRecords = groupByDate(datas)
            if (groups.isNotEmpty()) {
                // The first page loaded into an empty list does not increment pageIndex; only
                // later pages do.
                pageIndex++
                val lastGroupDate = groups.last().firstDate
                val newGroupDate = groupRecords.first().firstDate
                // If the new page begins on the same day as the last shown group, its first group
                // is merged into that group and dropped, so one day never gets two headers across
                // a page boundary.
                if (lastGroupDate != null && newGroupDate != null) {
                    val isSame = newGroupDate.isSameDay(lastGroupDate)
                    if (isSame) {
                        groups.last().records.addAll(groupRecords.first().records)
                        groupRecords.removeAt(0)
                    }
                }
            }
            groups.addAll(groupRecords)
        }
        // The adapter is notified even when datas is empty and nothing changed.
        notifyDataSetChanged()
    }

    /**
     * 替换重新查询结果
     */
    fun replaceRecords(datas: ArrayList<ResponseRecords>) {
        // Old groups are cleared first, so no merging with earlier pages happens here, and
        // pageIndex restarts at 1.
        groups.clear()
        val groupRecords = groupByDate(datas)
        if (groupRecords.size > 0) {
            groups.addAll(groupRecords)
        }
        pageIndex = 1
        notifyDataSetChanged()
    }

    /**
     * 删除记录
     */
    fun removeRecordById(id: String) {
        val indexPath = findIndexPath(id)
        indexPath?.let {
            removeRecordAt(it)
        }
    }

    /**
     * 根据id查找记录位置
     */
    fun findIndexPath(id: String): IndexPath? {
        // Scans every record without stopping early, so with duplicate ids the last match wins;
        // returns null when no id matches, and the callers then do nothing.
        var position: IndexPath? = null
        groups.forEachIndexed { j, it ->
            val records = it.records
            records.forEachIndexed { i, record ->
                if (record.id == id) {
                    position = IndexPath(j, i)
                }
            }
        }
        return position
    }

    //删除记录
    fun removeRecordAt(indexPath: IndexPath) {
        // A group holding a single record is removed whole so no empty day header remains;
        // otherwise only that row is removed and its group refreshed.
        if (groups[indexPath.section].records.size == 1) {//一级列表需要删除
            if (groups.size > indexPath.section) {
                groups.removeAt(indexPath.section)
                notifyGroupRemoved(indexPath.section)
            } else {
                LogUtil.logMessage("删除发生数组越界", StatusLevel.ERROR)
            }
        } else {
            if (groups.size > indexPath.section
                && groups[indexPath.section].records.size > indexPath.row
            ) {
                groups[indexPath.section].records.removeAt(indexPath.row)
                notifyGroupChanged(indexPath.section)
            } else {
                LogUtil.logMessage("删除发生数组越界", StatusLevel.ERROR)
            }
        }
    }

    /**
     * 更新某条数据
     */
    fun updateRecord(record: ResponseRecords) {
        val indexPath = findIndexPath(record.id)
        indexPath?.let {
            updateRecordAt(it, record)
        }
    }

    /**
     * 更新指定位置的记录
     */
    fun updateRecordAt(indexPath: IndexPath, record: ResponseRecords) {
        if (groups.size > indexPath.section
            && groups[indexPath.section].records.size > indexPath.row
        ) {
            val oldRecord = groups[indexPath.section].records[indexPath.row]
            //时间相同时,只刷新一个Group组
            if (oldRecord.date == record.date) {
                groups[indexPath.section].records[indexPath.row] = record
                notifyGroupChanged(indexPath.section)
            } else {
                //时间不相同
                groups[indexPath.section].records[indexPath.row] = record
                val items = arrayListOf<ResponseRecords>()
                groups.forEach {
                    items.addAll(it.records)
                }
                if (items.size > 1) {
                    //按时间倒序排序
                    items.sortWith(compareByDescending { it.date })
                }
                groups.clear()
                val records = groupByDate(items)
                groups.addAll(records)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 清空
     */
    fun clear() {
        // Drops every group and refreshes the whole list; pageIndex is left unchanged.
        groups.clear()
        notifyDataSetChanged()
    }


    /**
     * 检查是否包含某条记录
     */
    fun checkContain(id: String, contain: () -> Unit) {

    }

    /** How many records the list holds, over all day groups. */
    val recordCount: Int get() = groups.sumOf { it.records.size }
}
