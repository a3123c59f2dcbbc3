/*
 * Shows icon sections as a grouped list, with one header per SectionIcon and one cell per icon. It
 * keeps a single selection as a Range whose start is the group index and whose end is the child
 * index. updateSections swaps in the data and may set the selection, onChildClick toggles or moves
 * it and repaints the cells involved, and getSelectedIconUrl reads it back. Each tap is reported
 * to onIconSelected before the selection changes.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import androidx.appcompat.widget.AppCompatImageView
import com.rensarix.base_source.db.beans.IconEntity
import com.rensarix.base_source.db.beans.SectionIcon
import com.rensarix.starter.R
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

class IconGroupAdapter(
        private val context: Context,
        private val onIconSelected: OneArgCallback<IconEntity, Unit>
) : GroupedRecyclerViewAdapter(context), GroupedRecyclerViewAdapter.OnChildClickListener {

    init {
        // Without this registration onChildClick would never run, so taps would neither report
        // icons nor move the selection.
        setOnChildClickListener(this)
    }

    private var data: ArrayList<SectionIcon> = ArrayList()
    private var selection: Range? = null
    /**
     * Only getGroupLayout reads this, and setFlatMode triggers no refresh, so a change shows once
     * the headers are rebound.
     */
    private var flatMode: Boolean = false

    fun setFlatMode(flatMode: Boolean) {
        this.flatMode = flatMode
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    override fun isChildSelectable(groupPosition: Int): Boolean {
        return false
    }

    override fun isGroupSelectable(groupPosition: Int): Boolean {
        return true
    }

    /**
     * Returns the selected entity's icon field, or null when nothing is selected or the stored
     * indices point past the current data, e.g. after a shorter list was loaded.
     */
    fun getSelectedIconUrl(): String? {
        selection?.let {
            // Both the group and child indices are bounds-checked here.
            if (data.size > it.start && data[it.start].icons.size > it.end) {
                return data[it.start].icons[it.end].icon
            }
        }
        return null
    }

    /**
     * A null range keeps the previous selection. A non-null range is stored as the same object,
     * and onChildClick later mutates it in place.
     */
    fun updateSections(sections: ArrayList<SectionIcon>, range: Range? = null) {
        if (range != null) {
            this.selection = range
        }
        this.data = sections
        notifyDataChanged()
    }

    override fun getGroupLayout(groupPosition: Int): Int {
        return if (flatMode) R.layout.item_icon_group_header_flat else R.layout.item_icon_group_header
    }

    override fun getFooterLayout(groupPosition: Int): Int {
        TODO("Not yet implemented")
    }

    override fun onBindGroupViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val item = data[groupPosition].name
        holder?.setText(R.id.groupTitle, item)
    }

    override fun getChildCount(groupPosition: Int): Int {
        return data[groupPosition].icons.size
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val item = data[groupPosition].icons[childPosition]
        // Both branches set a background because cells are recycled and may still show the
        // selected look.
        if (selection != null && selection!!.start == groupPosition && selection!!.end == childPosition) {
            holder?.setBackgroundRes(R.id.label_icon_container, R.drawable.drawable_label_icon_list_item_background_selected)
        } else {
            holder?.setBackgroundRes(R.id.label_icon_container, R.drawable.drawable_label_icon_list_item_background)
        }
        val view = holder?.itemView ?: throw NullPointerException()
        Glide.with(context).load(item.url).apply(ImageDefaults.options()).into(view.findViewById<AppCompatImageView>(R.id.childIcon))
    }

    /**
     * Tapping the selected cell clears the selection. Tapping another cell repaints the old one,
     * moves the Range to the new indices and repaints the new one. With no selection, a new Range
     * is created.
     */
    override fun onChildClick(parent: GroupedRecyclerViewAdapter?, holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val item = data[groupPosition].icons[childPosition]
        onIconSelected.invoke(item)
        if (selection != null) {
            if (selection!!.start == groupPosition && selection!!.end == childPosition) {
                selection = null
                notifyChildChanged(groupPosition, childPosition)
                return
            } else {
                notifyChildChanged(selection!!.start, selection!!.end)
                selection!!.end = childPosition
                selection!!.start = groupPosition
            }
        } else {
            selection = Range(groupPosition, childPosition)
        }
        notifyChildChanged(groupPosition, childPosition)
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, viewType: Int) {
        TODO("Not yet implemented")
    }

    override fun getChildLayout(groupPosition: Int): Int {
        return R.layout.item_icon
    }
}
