/*
 * Splits tags by isIncoming into two lists and shows one of them at a time, chosen by secondShown.
 * Row counts, binding and drag moves all read through shown, so they act on the visible group
 * only. In selectable mode a tap flips the tag's sort.isSelected flag, and unselected rows are
 * dimmed to 0.4 alpha; otherwise every row is fully opaque. A tap then calls onClick, if one was
 * given. The ItemClickListener is called only once the adapter has been attached, because that
 * call needs the RecyclerView.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.starter.R
import java.util.Collections

/**
 * The user's tags in two groups, the income tags first and the expense tags second, one group
 * shown at a time. In the tag manager (made with a context) a tap selects or unselects a tag for
 * the note editor and a drag reorders the group; in the secondary-tag manager (made with onClick)
 * a tap hands the tag on.
 */
class TagAdapter private constructor(private val onClick: ((TagEntity) -> Unit)?, private val selectable: Boolean) :
    RecyclerView.Adapter<TagAdapter.Holder>(), TagDragCallback.OnItemTouchListener {

    /**
     * The context is not stored; this constructor only picks selectable mode with no click
     * callback.
     */
    constructor(context: Context) : this(null, true)

    constructor(onClick: (TagEntity) -> Unit) : this(onClick, false)

    interface ItemClickListener {
        fun onItemClick(parent: RecyclerView, view: View, position: Int, data: TagEntity)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: AppCompatImageView = view.findViewById(R.id.tag_image)
        val title: AppCompatTextView = view.findViewById(R.id.tag_title)
    }

    private val incoming = ArrayList<TagEntity>()
    private val expense = ArrayList<TagEntity>()
    private var secondShown = false
    private var listener: ItemClickListener? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Returns the stored list itself, so the swap in onItemMove reorders that group in place.
     */
    private val shown get() = if (secondShown) expense else incoming

    fun setTags(tags: List<TagEntity>) {
        incoming.clear()
        expense.clear()
        tags.forEach { (if (it.isIncoming) incoming else expense).add(it) }
        notifyDataSetChanged()
    }

    fun setData(tags: List<TagEntity>) = setTags(tags)

    fun addTag(tag: TagEntity) {
        (if (tag.isIncoming) incoming else expense).add(tag)
        notifyDataSetChanged()
    }

    fun currentTags(): List<TagEntity> = incoming + expense

    fun firstGroup(): List<TagEntity> = incoming

    fun secondGroup(): List<TagEntity> = expense

    fun showSecondGroup(second: Boolean) {
        secondShown = second
        notifyDataSetChanged()
    }

    fun setTabSelected(second: Boolean) = showSecondGroup(second)

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun onItemMove(from: Int, to: Int): Boolean {
        // Both positions must lie within the shown group. Returning false tells TagDragCallback
        // that no move took place.
        if (from !in shown.indices || to !in shown.indices) return false
        Collections.swap(shown, from, to)
        notifyItemMoved(from, to)
        return true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.view_categorys_item, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = shown[position]
        holder.title.text = tag.name
        Glide.with(holder.image).load(tag.icon).into(holder.image)
        // A tag with a null sort counts as unselected here, so in selectable mode it is dimmed.
        holder.itemView.alpha = if (!selectable || tag.sort?.isSelected == true) 1f else 0.4f
        holder.itemView.setOnClickListener { view ->
            if (selectable) {
                // A tag whose sort is null is not toggled, but its row is still rebound.
                tag.sort?.let { it.isSelected = !it.isSelected }
                notifyItemChanged(holder.adapterPosition)
            }
            onClick?.invoke(tag)
            recyclerView?.let { listener?.onItemClick(it, view, holder.adapterPosition, tag) }
        }
    }
}
