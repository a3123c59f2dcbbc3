/*
 * Binds each pie-chart entry to a reused CategoryAdapter.Holder row, showing its account name and
 * its expense rounded to at most two decimals.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponsePieChart
import com.rensarix.starter.R

/**
 * The pie chart's list: each account's spending in the period ("其他" for spending on no account).
 */
class PieListAdapter(items: List<ResponsePieChart>?) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    /**
     * A null list from the caller becomes an empty one, so the adapter shows no rows instead of
     * failing.
     */
    private val items = items.orEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CategoryAdapter.Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.category?.name ?: "其他"
        holder.value.text = NumberFormats.format(item.expense, 2)
    }
}
