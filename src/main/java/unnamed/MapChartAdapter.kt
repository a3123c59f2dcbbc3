/*
 * Lists map chart entries in a RecyclerView, one row per entry, showing the location name, a
 * formatted date and a negated amount with its currency. Rows are inflated from item_map_chart,
 * and every field is looked up by id and rebound on each bind.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.rensarix.base_source.net.response.entity.ResponseMapChart
import com.rensarix.starter.R

import java.text.SimpleDateFormat
import java.util.Date

class MapChartAdapter(private val charts: ArrayList<ResponseMapChart>) :
    RecyclerView.Adapter<MapChartAdapter.MapChartViewHolder>() {

    /**
     * A single formatter instance is reused for every row bind.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MapChartViewHolder, position: Int) {
        val label = holder.itemView.findViewById<AppCompatTextView>(R.id.map_list_label)
        label.text = charts[position].location?.name
        val time = holder.itemView.findViewById<AppCompatTextView>(R.id.map_list_time)
        // The date is taken as seconds and multiplied to epoch milliseconds, so 86400 becomes
        // 86400000. It is then formatted in the default time zone.
        time.text = dateFormat.format(Date(charts[position].date * 1000))

        val value = holder.itemView.findViewById<AppCompatTextView>(R.id.map_list_value)
        // The text is a minus sign, then the currency, then the sum. For example, currency "$"
        // with sum 12 shows "-$12".
        value.text = "-${charts[position].currency}${charts[position].sum}"
    }

    inner class MapChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return charts.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MapChartViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_map_chart, parent, false)
        return MapChartViewHolder(rootView)
    }
}
