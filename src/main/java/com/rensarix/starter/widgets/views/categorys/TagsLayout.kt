/*
 * Inflates a layout into itself and gathers the image views held by its first two child groups
 * into one list: all of the first group's views, followed by all of the second's.
 */
package com.rensarix.starter.widgets.views.categorys

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.rensarix.starter.R

class TagsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val imageViews: ArrayList<AppCompatImageView> = arrayListOf()

    init {
        View.inflate(context, R.layout.view_category_layout, this)

        // Both casts require the inflated layout to provide at least two ViewGroup children, each
        // holding only AppCompatImageView children.
        val v1 = getChildAt(0) as ViewGroup
        val v2 = getChildAt(1) as ViewGroup

        for (i in 0..<v1.childCount) {
            imageViews.add(v1.getChildAt(i) as AppCompatImageView)
        }

        for (i in 0..<v2.childCount) {
            imageViews.add(v2.getChildAt(i) as AppCompatImageView)
        }
    }
}
