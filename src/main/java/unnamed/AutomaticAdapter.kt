/*
 * Shows RequestInsertAutomatic entries as the child rows of a single group in a grouped
 * RecyclerView and passes a tapped entry to the constructor callback. setData replaces the held
 * list and redraws everything. getChildCount and onBindChildViewHolder then read that same list by
 * child position, and bindAutomatic fills each row from one entry.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.rensarix.starter.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.TimeOption

class AutomaticAdapter(context: Context,
                       val callback: (RequestInsertAutomatic) -> Unit) : GroupedRecyclerViewAdapter(context) {

    /**
     * Shared by getData, the child count and binding; it is only changed in place, so the
     * reference getData hands out stays the same object.
     */
    private var data = ArrayList<RequestInsertAutomatic>()

    fun setData(result: ArrayList<RequestInsertAutomatic>) {
        // Copies first so that passing the adapter's own list, such as the result of getData, is
        // not emptied by the clear before it is re-added.
        val items = ArrayList(result)
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    fun getData(): ArrayList<RequestInsertAutomatic> {
        return data
    }

    /**
     * With one group every entry is a child of group 0, so the child position indexes data
     * directly.
     */
    override fun getChildCount(groupPosition: Int): Int {
        return data.size
    }

    override fun getGroupLayout(childPosition: Int): Int {
        TODO("Not yet implemented")
    }

    override fun getFooterLayout(childPosition: Int): Int {
        TODO("Not yet implemented")
    }

    override fun getGroupCount() = 1

    override fun getChildLayout(groupPosition: Int): Int {
        return R.layout.item_day_group
    }

    override fun isGroupSelectable(groupPosition: Int): Boolean {
        return false
    }

    override fun isChildSelectable(childPosition: Int): Boolean {
        return false
    }

    override fun onBindGroupViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val automatic = data[childPosition]
        bindAutomatic(holder, automatic)

        // Set again on every bind so a recycled row reports the entry it now shows.
        holder?.itemView?.setOnClickListener {
            callback.invoke(automatic)
        }
    }

    /**
     * Only the first tag supplies the label and icon; a null categoryName shows as empty text.
     */
    fun bindAutomatic(holder: BaseViewHolder?, automatic: RequestInsertAutomatic) {
        val tag = automatic.tags[0]
        val categoryName = automatic.categoryName?: ""

        holder?.setText(R.id.tv_desc, automatic.name)
        if (automatic.isActive) {
            holder?.setImageResource(R.id.iv_edit, R.drawable.iv_edit)
        } else {
            holder?.setImageResource(R.id.iv_edit, R.drawable.invalid_icon)
        }
        holder?.setText(R.id.tv_account_book_star, categoryName)
        holder?.setText(R.id.tv_tag, tag.name)

        val iconView = holder?.itemView!!.findViewById<AppCompatImageView>(R.id.iv_icon)
        Glide.with(mContext).load(tag.icon).into(iconView)

        // Sign, currency and amount are joined with no spaces, so an outgoing entry with currency
        // "$" and amount 12 shows "-$12".
        if (automatic.isIncoming) {
            holder.setText(R.id.tv_amount, "+" + automatic.currency + automatic.amount)
        } else {
            holder.setText(R.id.tv_amount, "-" + automatic.currency + automatic.amount)
        }

        // Unknown timeOption values fall through to empty text, the same as None.
        val timeText = when (automatic.timeOption) {
            TimeOption.None.value -> {
                ""
            }
            TimeOption.EveryWorkDay.value -> {
                mContext.resources.getString(R.string.automatic_time_everyworkday)
            }
            TimeOption.EveryDay.value -> {
                mContext.resources.getString(R.string.automatic_time_everyday)
            }
            TimeOption.EveryMonth.value -> {
                mContext.resources.getString(R.string.automatic_time_everymonth)
            }
            else -> {
                ""
            }
        }
        holder?.setText(R.id.tv_period, timeText)

        val count = automatic.count
        // A count of 0 hides the remaining label; otherwise it shows count minus times, clamped at
        // 0, so count 5 with times 7 shows 0.
        if (count == 0) {
            (holder.itemView.findViewById<AppCompatTextView>(R.id.remainView)).visibility = View.GONE
        } else {
            (holder.itemView.findViewById<AppCompatTextView>(R.id.remainView)).visibility = View.VISIBLE
            val remain = count - automatic.times
            holder?.setText(R.id.remainView, mContext.resources.getString(R.string.remain) + " " + Math.max(0, remain))
        }

        holder?.setText(R.id.tv_success_count,
            mContext.resources.getString(R.string.success) + " " + automatic.times)
    }
}
