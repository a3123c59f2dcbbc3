/*
 * Binds one calendar day cell. The background follows the item's highlight flag, and the first
 * text shows the day number. The second text holds a signed, scaled currency total taken from the
 * chart data. That text stays blank when there is no chart or its sum is zero.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.starter.R

class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(u: ChartItem?, chart: ResponseLineChart?, z:Boolean) {
        val day = itemView.findViewById<AppCompatTextView>(R.id.day_number)
        val consume = itemView.findViewById<AppCompatTextView>(R.id.day_consume)


        // A null item blanks both texts and resets the background to the plain one.
        if (u == null) {
            itemView.setBackgroundResource(R.color.calendar_day_background)
            day!!.text = ""
            consume!!.text = ""
        } else {
            if (u.isHighlighted) {
                itemView.setBackgroundResource(R.drawable.drawable_calendar_chart_list_item_background)
            } else {
                itemView.setBackgroundResource(R.color.calendar_day_background)
            }
            day.text = u.day.toString()

            if (chart != null && chart.sum != 0f) {
                consume.text = formatSum(chart, z)
            } else {
                consume.text = ""
            }
        }
    }

    /**
     * Picks a suffix by size. For example, sum 25000 falls in the third branch, and 25000/10000 =
     * 2.5 is passed to NumberFormats with 2, then shown as "+¥…w" when z is true.
     */
    fun formatSum(chartValue: ResponseLineChart, z:Boolean): String {
        val sum = chartValue.sum.toDouble()
        if (sum == 0.0) return ""

        // The sign comes only from z; the sum itself is never negated.
        val mark = if (z) {
            "+"
        } else {
            "-"
        }

        return if (sum < 1000) {
            // Negative sums also land here, because only the upper bound is checked.
            val round = NumberFormats.format(sum.toString(), 2)
            "$mark¥$round"
        } else if (sum < 10000) {
            val round = NumberFormats.format(sum/ 1000.00, 2)
            "$mark¥${round}k"
        } else if (sum < 1000000) {
            val round = NumberFormats.format(sum/10000.00, 2)
            "$mark¥${round}w"
        } else {
            val round = NumberFormats.format((sum/1000.00)/1000.00, 2)
            "$mark¥${round}m"
        }
    }
}
