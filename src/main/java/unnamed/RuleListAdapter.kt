/*
 * Shows a list of ResponseCSVRule entries in a RecyclerView, each row with the tag icon,
 * description and tag name, and forwards row clicks to onItemClick. The adapter keeps its own list
 * of items; setItems and removeItem change it and then refresh the whole list with
 * notifyDataSetChanged.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseCSVRule
import com.rensarix.starter.R

class RuleListAdapter(
    val onItemClick: OneArgCallback<in ResponseCSVRule, Unit>
) : RecyclerView.Adapter<RuleListAdapter.ItemViewHolder>() {

    private val items = ArrayList<ResponseCSVRule>()

    fun setItems(newItems: ArrayList<ResponseCSVRule>) {
        this.items.clear()
        items.addAll(newItems)
        refresh()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.csv_rule_list_item, parent, false)
        val holder = ItemViewHolder(view)
        /**
         * Holders made here are marked not recyclable, so RecyclerView does not reuse them for
         * other positions.
         */
        holder.setIsRecyclable(false)
        return holder
    }

    fun removeItem(item: ResponseCSVRule) {
        // Matches by id rather than by object identity; only the first match is removed, and
        // nothing is refreshed when no id matches.
        val index = items.indexOfFirst { it.id == item.id }
        if (index != -1) {
            items.removeAt(index)
            refresh()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.run {
            val item = items[position]
            // Glide loads the icon of the item's tag into the row's image view.
            Glide.with(holder.itemView)
                .load(item.tag.icon)
                .into(findViewById<AppCompatImageView>(R.id.csv_rule_list_item_icon))
            findViewById<TextView>(R.id.csv_rule_list_desc).text = item.desc
            findViewById<TextView>(R.id.csv_rule_list_tag_name).text = item.tag.name
            // The listener captures the item bound at this position, so a click reports that rule.
            setOnClickListener {
                onItemClick.invoke(item)
            }
        }
    }
}
