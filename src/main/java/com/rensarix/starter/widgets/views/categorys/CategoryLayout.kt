/*
 * Shows TabItem entries as a five-column grid in a RecyclerView inflated from a layout. setData
 * replaces the items and stores a callback. The adapter binds each cell by loading its image with
 * Glide, setting its title, and then handing the image view and item to that callback.
 */
package com.rensarix.starter.widgets.views.categorys

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.bumptech.glide.Glide
import unnamed.TabItem

class CategoryLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private val items: ArrayList<TabItem> = arrayListOf()
    private val spanCount = 5
    private lateinit var recyclerView: RecyclerView
    private val adapter = TagAdapter()

    private var bindFunction: ((View, TabItem) -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_category_layout, this)
        // Requires the inflated layout to put a RecyclerView as this view's first child; anything
        // else fails the cast.
        recyclerView = this.getChildAt(0) as RecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    /**
     * Reads the display metrics of the system resources rather than those of this view's context.
     */
    fun getScreenWidth(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return metrics.widthPixels
    }

    fun setData(tabItems: List<TabItem>, block: (View, TabItem) -> Unit) {
        bindFunction = block
        items.clear()
        items.addAll(tabItems)

        adapter.notifyDataSetChanged()
    }

    inner class TagViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    inner class TagAdapter: RecyclerView.Adapter<TagViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.view_categorys_item, parent, false)
            return TagViewHolder(view)
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            val item = items[position]

            // A non-null image wins; otherwise imageRes is passed to Glide.
            val path = if (item.image != null) item.image else item.imageRes

            val dm = Glide.with(this@CategoryLayout)
            val i = dm.load(path)

            val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.tag_image)
            i.into(imageView)

            val title = holder.itemView.findViewById<AppCompatTextView>(R.id.tag_title)
            title.text = item.title

            // The callback is stored by setData before any items exist, so while items is empty
            // getItemCount is 0 and no bind reaches this line earlier.
            bindFunction!!.invoke(imageView, item)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
