/*
 * Shows secondary tags in a horizontal strip. Each constructor inflates a layout holding a
 * RecyclerView, then setupList attaches a SecondaryTagAdapter, a horizontal LinearLayoutManager
 * and spacing. The adapter's click lambda reads listener when a tag is clicked, not when the view
 * is built, so setOnClickTag can be called at any time after construction. updateTags pushes a tag
 * list, and optionally a selected position, into that adapter.
 */
package com.rensarix.starter.widgets.views.tag

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.starter.R
import unnamed.SecondaryTagAdapter
import unnamed.SpacingItemDecoration

class SecondaryTagView : LinearLayout {

    /**
     * Stays null until setOnClickTag is called; while it is null, tag clicks are ignored.
     */
    private var listener: OnTagClickListener? = null

    fun setOnClickTag(mCallBack: OnTagClickListener) {
        listener = mCallBack
    }

    /**
     * Both lateinit fields are assigned in every constructor before setupList runs, so updateTags
     * can use them once the view exists.
     */
    private lateinit var adapter: SecondaryTagAdapter
    private lateinit var list: RecyclerView

    /**
     * inflate attaches the layout to this view and returns this view, so findViewById searches the
     * newly inflated children.
     */
    constructor(context: Context) : super(context) {
        list = inflate(context, R.layout.lay_sec_tag_list, this)
            .findViewById(R.id.sec_tag_recycleView)

        setupList()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        list = inflate(context, R.layout.lay_sec_tag_list, this)
            .findViewById(R.id.sec_tag_recycleView)

        setupList()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        list = inflate(context, R.layout.lay_sec_tag_list, this)
            .findViewById(R.id.sec_tag_recycleView)

        setupList()
    }

    private fun setupList() {
        // The lambda forwards the clicked tag to the listener as it is at click time.
        adapter = SecondaryTagAdapter {
            listener?.onTagClick(it)
        }

        list.adapter = adapter
        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        list.layoutManager = lm
        list.addItemDecoration(SpacingItemDecoration(0, 10, 0, 10))
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Null or empty input clears the adapter. A null tagId sets data with no position. Otherwise
     * the first tag with a matching id gives the position: with ids [3, 7, 9], tagId 7 gives index
     * 1 and setData(tags, 1). If tagId is 5, indexOfFirst returns -1 and the adapter keeps its
     * previous data.
     */
    fun updateTags(tags: ArrayList<SecondaryTagEntity>?, tagId: Int? = null) {
        if (tags != null && tags.isNotEmpty()) {
            if (tagId == null) {
                adapter.setData(tags)
            } else {
                val idx = tags.indexOfFirst { it.id == tagId }
                if (idx >= 0) {
                    adapter.setData(tags, idx)
                }
            }
        } else {
            adapter.clear()
        }
    }

    /**
     * Receives the tag the adapter reports as clicked.
     */
    interface OnTagClickListener {
        fun onTagClick(tag: SecondaryTagEntity)
    }
}
