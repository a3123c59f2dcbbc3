/*
 * Binds a fixed list of CategoryEntity to item_list_row rows. onBindViewHolder picks the value
 * text by account type and passes the bound item to onClick on a tap; the default onClick does
 * nothing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.starter.R

/**
 * The account list: each account's name and balance (for a credit card, what is used of it); a
 * tap hands the account on.
 */
class CategoryAdapter(
    private val categories: List<CategoryEntity>,
    private val onClick: (CategoryEntity) -> Unit = {}
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    // Finds the two text views once per row view, not on every bind.
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: AppCompatTextView = view.findViewById(R.id.row_title)
        val value: AppCompatTextView = view.findViewById(R.id.row_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = categories[position]
        holder.title.text = item.name
        // A credit card shows its usage: with currency "$" and alreadyUse 120 the text is "已用
        // $120", or "已用 $0" when creditCard is null. Any other type shows currency and amount,
        // such as "$50".
        holder.value.text = if (item.type == CType.CREDITCARD.value) {
            "已用 " + item.currency + (item.creditCard?.alreadyUse ?: "0")
        } else {
            item.currency + item.amount
        }
        // Set again on each bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
