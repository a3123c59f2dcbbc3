/*
 * Binds a list of RequestSaveRecord entries to item_record_row rows. Each row shows the first
 * tag's icon, an optional description, a signed amount, the category with the tag name, and a
 * refund or transfer badge. A tap on a row hands its record to onItemClick.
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
import com.rensarix.base_source.net.request.RequestSaveRecord
import com.rensarix.base_source.net.response.entity.TradingType
import com.rensarix.starter.R

class RecordAdapter(
        private val items: ArrayList<RequestSaveRecord>,
        val onItemClick: OneArgCallback<RequestSaveRecord, Unit>) : RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val view = holder.itemView
        val item = items[position]
        /**
         * Each bind overwrites the record's index with its current adapter position.
         */
        item.index = position
        /**
         * The first tag supplies both the icon and the label, so tags must hold at least one
         * entry.
         */
        Glide.with(view).load(item.tags[0].icon).into(view.findViewById<AppCompatImageView>(R.id.record_icon))

        /**
         * Visibility is set in both branches because a recycled row may keep the previous row's
         * state.
         */
        if (item.description.isEmpty()) {
            view.findViewById<AppCompatTextView>(R.id.record_des).visibility = View.GONE
        } else {
            view.findViewById<AppCompatTextView>(R.id.record_des).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.record_des).text = item.description
        }

        val pm = if (item.isIncoming) "+" else "-"
        /**
         * Currency, sign and amount are joined without spaces: currency USD, not incoming, amount
         * printing as 12 gives USD-12.
         */
        val v = item.currency + pm + item.amount

        view.findViewById<AppCompatTextView>(R.id.record_value).text = v
        /**
         * A null category shows 全部 before the tag name.
         */
        view.findViewById<AppCompatTextView>(R.id.record_tag).text = (item.categoryName ?: "全部") + " " + item.tags[0].name
        val refund = view.findViewById<AppCompatTextView>(R.id.record_refund)
        /**
         * Refund and transfer share one badge view, and every other trading type hides it.
         */
        when (item.tradingType) {
            TradingType.Refund.value -> {
                refund.visibility = View.VISIBLE
                refund.setText(R.string.record_badge_refund)
            }
            TradingType.Transfer.value -> {
                refund.visibility = View.VISIBLE
                refund.setText(R.string.record_badge_transfer)
            }
            else -> {
                refund.visibility = View.GONE
            }
        }
        /**
         * A new listener is set on every bind so the click reports the record now shown in this
         * recycled row.
         */
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClick.invoke(item)
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        return RecordViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_record_row, parent, false))
    }
}
