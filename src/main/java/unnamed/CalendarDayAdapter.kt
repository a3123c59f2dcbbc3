/*
 * Shows a CalendarManager's days in a RecyclerView. The manager supplies the cell count and the
 * day at each position, and it is bound to this adapter so its data changes call onDataChanged and
 * redraw the whole list. Tapping an enabled day makes it the manager's selected day, reports it
 * through onValueChanged, then redraws every cell.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.calander.DayView
import unnamed.ChartItem as Day

class CalendarDayAdapter(
    private val provider: CalendarManager,
    val onValueChanged: (Day) -> Unit
) : RecyclerView.Adapter<DayViewHolder2>(), ChartDataListener {
    init {
        provider.bindUpdater(this)
    }

    override fun getItemCount(): Int = provider.getCellCount()

    override fun onBindViewHolder(holder: DayViewHolder2, position: Int) {

        val dayItem = provider.getDayAt(position)
        holder.itemView.setOnClickListener {
            // Positions with no day and disabled days ignore taps, so neither can become the
            // selected day.
            if (dayItem != null && !dayItem.isDisabled) {
                provider.selectedDay = dayItem
                onValueChanged(dayItem)
                // Rebinds every cell rather than one, so both the old and the new selection are
                // redrawn.
                notifyDataSetChanged()
            }
        }
        holder.bind(dayItem)

        if (dayItem != null) {
            (holder.itemView as DayView).run {
                if (dayItem.isDisabled)
                    // Disabled days get the disabled text colour.
                    setTextColor(resources.getColor(R.color.colorCalendarDisable))
            }
        }

    }

    /**
     * Returns a new ViewHolder that can be bound to cell at a given position
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder2 {
        return DayViewHolder2(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_day, parent, false)
        )
    }

    override fun onDataChanged() {
        notifyDataSetChanged()
    }
}
