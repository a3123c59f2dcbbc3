/*
 * A RecyclerView adapter listing records. It keeps its own copy of the items, and setItems
 * replaces that copy and refreshes every row. removeById and updateRecord find a row through
 * indexOfId, then call removeAt or replaceAt, which check the index and send item-level
 * notifications so only that row is animated or rebound. Tapping a row passes that row's record to
 * callback.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.TradingType
import com.rensarix.starter.R

class RecordsAdapter(val callback: (ResponseRecords) -> Unit) : RecyclerView.Adapter<RecordsAdapter.RecordViewHolder>() {

    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * reach it.
     */
    private var records: ArrayList<ResponseRecords> = arrayListOf()

    fun setItems(items: ArrayList<ResponseRecords>) {
        records.clear()
        records.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        // Layout of a single record row.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_records, parent, false)
        return RecordViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val record = records[position]

        val ctx = holder.itemView

        // tags must hold at least one entry, because it is read before secondary tags are checked.
        val tagPri = record.tags[0]

        val recordTagIcon = holder.itemView.findViewById<AppCompatImageView>(R.id.record_tag_icon)
        // The first secondary tag, when present, wins over the primary tag for both the icon and
        // the label.
        if (record.secondaryTags?.isNotEmpty() == true) {
            val tag = record.secondaryTags!!.first()

            Glide.with(ctx)
                .load(tag.icon)
                .into(recordTagIcon)
            // The label is the category plus the tag name, for example "Food" and "Lunch" give
            // "Food Lunch". A null or empty category shows the tag name alone.
            if ((record.categoryName ?: "").isEmpty()) {
                ctx.findViewById<AppCompatTextView>(R.id.record_tag).text = tag.name
            } else {
                ctx.findViewById<AppCompatTextView>(R.id.record_tag).text = (record.categoryName?:"") +" " +tag.name
            }
        } else {
            Glide.with(ctx)
                .load(tagPri.icon)
                .into(recordTagIcon)
            if ((record.categoryName ?: "").isEmpty()) {
                ctx.findViewById<AppCompatTextView>(R.id.record_tag).text = tagPri.name
            } else {
                ctx.findViewById<AppCompatTextView>(R.id.record_tag).text = (record.categoryName?:"") +" " +tagPri.name
            }
        }

        val recordDesc = holder.itemView.findViewById<AppCompatTextView>(R.id.record_desc)
        // Visibility is set in both branches because rows are recycled and could keep a previous
        // record's state.
        if (record.description.isEmpty()) {
            recordDesc.visibility = View.GONE
        } else {
            recordDesc.visibility = View.VISIBLE
            recordDesc.text = record.description
        }

        val recordMoney = holder.itemView.findViewById<AppCompatTextView>(R.id.record_money)
        val plus = if (record.isIncoming) "+" else "-"
        // For example, currency "$", isIncoming false and amount 12.5 give "$-12.5".
        val priceString = record.currency + plus + record.amount
        recordMoney.text = priceString


        val recordSync = holder.itemView.findViewById<AppCompatTextView>(R.id.record_sync)
        // The refund marker appears only for the Refund trading type.
        if (record.tradingType == TradingType.Refund.value) {
            recordSync.visibility = View.VISIBLE
        } else {
            recordSync.visibility = View.GONE
        }

        // Rebound on every bind, so the listener captures the record currently shown in this row.
        ctx.setOnClickListener {
            callback.invoke(record)
        }
    }

    fun removeById(id: String) {
        val index = indexOfId(id)
        if (index != null) {
            removeAt(index)
        }
    }

    fun updateRecord(record: ResponseRecords) {
        val index = indexOfId(record.id)
        if (index != null) {
            replaceAt(index, record)
        }
    }

    fun removeAt(i: Int) {
        // Indices at or past the end are ignored.
        if (records.size > i) {
            records.removeAt(i)
            notifyItemRemoved(i)
        }
    }

    fun replaceAt(i: Int, item: ResponseRecords) {
        if (records.size > i) {
            records.set(i, item)
            notifyItemChanged(i)
        }
    }

    fun indexOfId(id: String): Int? {
        // With duplicate ids the last match is used; an absent id gives null, so callers change
        // nothing.
        return records.withIndex()
            .lastOrNull { it.value.id == id }
            ?.index
    }

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
