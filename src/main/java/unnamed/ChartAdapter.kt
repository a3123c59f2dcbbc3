/*
 * Feeds a RecyclerView of calendar day cells. It takes the cell count and each day from
 * CalendarManager and pairs day N with the (N-1)th ResponseLineChart entry. At construction it
 * passes itself to the manager's bindUpdater, and its refresh, reload and update all redraw every
 * cell. setItems swaps in new chart data and the animate flag, then redraws. Clicks on enabled
 * days go to the value-changed callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.starter.R

class ChartAdapter constructor(provider: CalendarManager, onValueChanged: (ChartItem) -> Unit) : RecyclerView.Adapter<DayViewHolder>(), ChartDataListener {

    private val dataProvider: CalendarManager = provider
    val valueChangedListener: (ChartItem) -> Unit = onValueChanged

    private var animate: Boolean = false
    private var items: ArrayList<ResponseLineChart> = ArrayList()

    init {
        dataProvider.bindUpdater(this)
    }

    fun setItems(values: ArrayList<ResponseLineChart>, animate: Boolean) {
        this.animate = animate
        items = values

        reload()
    }

    override fun getItemCount(): Int = dataProvider.getCellCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card_calendar, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = dataProvider.getDayAt(position)

        holder.itemView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Null and disabled cells ignore clicks.
                    day?.let {
                        if (!it.isDisabled) {
                            valueChangedListener(it)
                        }
                    }
                }
            }
        )

        if (day != null) {
            // Day 3 reads items[2]. Days beyond the list's end bind with no chart entry.
            if (items.size > day.dayOfMonth - 1) {
                holder.bind(day, items[day.dayOfMonth - 1], animate)
            } else {
                holder.bind(day, null, animate)
            }
        } else {
            holder.bind(day, null, animate)
        }
    }

    fun reload() {
        notifyDataSetChanged()
    }

    fun update() {
        reload()
    }

    override fun refresh() {
        notifyDataSetChanged()
    }
}
