/*
 * Shows a list of bar-chart entries, each with an icon, a signed amount and a title. Entries come
 * in through updateCharts. A click is passed to onItemClick only when tags holds a tag whose tagID
 * matches the entry's id.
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
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.response.entity.ResponseBarChart
import com.rensarix.starter.R

class BarChartAdapter(val onItemClick: (ResponseBarChart) -> Unit) :
    RecyclerView.Adapter<BarChartAdapter.ChartHolder>() {

    /**
     * Rows shown by the adapter; updateCharts fills it again and getItemCount reads its size.
     */
    val charts = ArrayList<ResponseBarChart>()
    /**
     * Used only to filter clicks; while it is empty, no row reports a click.
     */
    var tags = ArrayList<SecondaryTagEntity>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ChartHolder, position: Int) {
        val itemView = holder.itemView
        val item = charts[position]
        Glide.with(itemView).load(item.icon).into(itemView.findViewById<AppCompatImageView>(R.id.bar_icon))
        // For example, currency "", isIncoming true and sum 12 render as "¥+12"; an outgoing entry
        // in "$" with sum 5 renders as "$-5".
        val flow = if (item.isIncoming) "+" else "-"
        val currency = item.currency.ifEmpty { "¥" }
        itemView.findViewById<AppCompatTextView>(R.id.bar_number).text =
            "${currency}${flow}${item.sum}"
        itemView.findViewById<AppCompatTextView>(R.id.bar_title).text = item.name
        itemView.setOnClickListener {
            if (tags.isEmpty()) {
                return@setOnClickListener
            }
            // Clicks on rows whose id has no matching tagID are dropped without notice.
            tags.find { item.id == it.tagID }?.let { onItemClick.invoke(item) }
        }
    }

    override fun getItemCount(): Int = charts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bar_chart, parent, false)
        return ChartHolder(view)
    }

    /**
     * Copies the entries into the adapter's own list, so the caller's list can change later
     * without affecting what is shown, then redraws every row.
     */
    fun updateCharts(charts: ArrayList<ResponseBarChart>) {
        this.charts.clear()
        this.charts.addAll(charts)
        notifyDataSetChanged()
    }

    inner class ChartHolder(view: View) : RecyclerView.ViewHolder(view)
}
