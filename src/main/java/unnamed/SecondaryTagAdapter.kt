/*
 * Keeps a list of secondary tags and the index of the selected one. The edit methods change the
 * list and send RecyclerView the matching notify call. Each chip is drawn selected when its
 * position equals that index. A tap moves the selection to the tapped row, rebinds every row and
 * then passes the tag to onClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.starter.R

/**
 * Secondary tags as chips; a tap marks the tag as the selected one and hands it on.
 */
class SecondaryTagAdapter(private val onClick: (SecondaryTagEntity) -> Unit) : RecyclerView.Adapter<SimpleViewHolder>() {
    private val items = ArrayList<SecondaryTagEntity>()
    private var selected = -1

    fun getItems(): List<SecondaryTagEntity> = items

    /** Replaces the tags; selected is the index shown as chosen (-1: none). */
    fun setData(tags: List<SecondaryTagEntity>, selected: Int = -1) {
        items.clear()
        items.addAll(tags)
        this.selected = selected
        notifyDataSetChanged()
    }

    fun addItem(tag: SecondaryTagEntity) {
        items.add(tag)
        notifyItemInserted(items.size - 1)
    }

    /** Replaces the tag with the same id. */
    fun updateItem(tag: SecondaryTagEntity) {
        // Tags are matched by id, not by equality, so a changed copy of a stored tag still finds
        // its row. When no id matches, nothing happens.
        val index = items.indexOfFirst { it.id == tag.id }
        if (index >= 0) {
            items[index] = tag
            notifyItemChanged(index)
        }
    }

    fun removeItem(tag: SecondaryTagEntity) {
        val index = items.indexOfFirst { it.id == tag.id }
        if (index >= 0) {
            items.removeAt(index)
            // Keeps selected on the same tag. Removing the selected row clears it, and removing an
            // earlier row shifts it down by one: selected 3 with index 1 gives 2.
            if (selected == index) selected = -1 else if (selected > index) selected--
            notifyItemRemoved(index)
        }
    }

    fun clear() = setData(emptyList())

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SimpleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_secondary_tag, parent, false))

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val tag = items[position]
        val view = holder.itemView
        view.isSelected = position == selected
        view.findViewById<TextView>(R.id.sec_tag_item_name).text = tag.name
        Glide.with(view).load(tag.icon).into(view.findViewById<ImageView>(R.id.sec_tag_item_icon))
        view.setOnClickListener { _: View ->
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            selected = index
            notifyDataSetChanged()
            onClick(items[index])
        }
    }
}
