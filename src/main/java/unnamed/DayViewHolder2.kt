/*
 * Binds a calendar cell, where null data means an empty day with no text, not selected and not
 * today.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.widgets.views.calander.DayView

class DayViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(data: ChartItem?) {
        (itemView as DayView).apply {
            if (data == null) {
                setText("")
                setSelectedDay(false)
                setToday(false)
            } else {
                setText(data.day.toString())
                setToday(data.isToday)
                setSelectedDay(data.isSelected)
            }
        }
    }
}
