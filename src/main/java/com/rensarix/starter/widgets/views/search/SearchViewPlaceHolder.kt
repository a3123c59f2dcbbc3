package com.rensarix.starter.widgets.views.search

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Keeps the search view's room in a FixedViewLayout header: it measures to the size of the search
 * view bound to it.
 */
class SearchViewPlaceHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var bindSearchView: View? = null
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val searchView = bindSearchView ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(resolveSize(searchView.measuredWidth, widthMeasureSpec), resolveSize(searchView.measuredHeight, heightMeasureSpec))
    }
}
