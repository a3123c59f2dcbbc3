/*
 * Builds twelve month rows from a ring-chart response, each summing that month's expense and
 * income entries, and marks one row in the primary colour and bold.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseRingChart
import com.rensarix.starter.R

/**
 * The year's months, each with its expense and income; the row at highlighted (the current month,
 * -1 for none) stands out.
 */
class RingChartAdapter(private val chart: ResponseRingChart, private val highlighted: Int) :
    RecyclerView.Adapter<CategoryAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false))

    /**
     * Always twelve rows, whatever months the response holds; a month with no entries shows 0 for
     * both.
     */
    override fun getItemCount() = 12

    override fun onBindViewHolder(holder: CategoryAdapter.Holder, position: Int) {
        val month = position + 1
        // Entries are matched by label against the month number; for example, expense entries of
        // 10.5 and 4 labelled 3 show as "支出 14.5" on the March row.
        val expense = chart.expense.filter { it.label == month }.sumOf { it.sum.toDouble() }
        val income = chart.incoming.filter { it.label == month }.sumOf { it.sum.toDouble() }
        holder.title.text = "${month}月"
        holder.value.text = "支出 ${NumberFormats.format(expense, 2)}  收入 ${NumberFormats.format(income, 2)}"
        val context = holder.itemView.context
        // highlighted is compared with the 0-based position, so March is 2. Colour and typeface
        // are set on every bind because rows are recycled.
        val color = if (position == highlighted) R.color.colorPrimary else R.color.color_333333
        holder.title.setTextColor(ContextCompat.getColor(context, color))
        holder.title.setTypeface(null, if (position == highlighted) Typeface.BOLD else Typeface.NORMAL)
    }
}
