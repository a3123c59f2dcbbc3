/*
 * Shows map search suggestions as a list of their key text. The caller swaps in the whole list
 * through replaceItems. Tapping a row reports that suggestion to onItemSelected and then empties
 * the list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.sug.SuggestionResult
import com.rensarix.starter.R

internal class SuggestionAdapter(val onItemSelected: (SuggestionResult.SuggestionInfo)-> Unit):
    RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {

    private val items = ArrayList<SuggestionResult.SuggestionInfo>()

    fun replaceItems(arrayList: List<SuggestionResult.SuggestionInfo>) {
        items.clear()
        items.addAll(arrayList)
        // Refreshes the whole list, since the old and new lists are never compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_map_suggestion, parent, false
        )
        val holder = SuggestionViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(
        holder: SuggestionViewHolder,
        position: Int
    ) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.map_holder_text).text = items[position].key
        // The click lambda reads items[position] at tap time, using the position captured when the
        // row was bound.
        holder.itemView.setOnClickListener {
            onItemSelected(items[position])
            // Clearing after the callback hides the suggestions once one is picked.
            this.items.clear()
            notifyDataSetChanged()
        }
    }


    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
