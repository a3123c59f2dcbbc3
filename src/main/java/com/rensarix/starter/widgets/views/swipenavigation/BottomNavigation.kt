/*
 * A three-item bottom bar: it inflates its items into itself, turns a click on an item into an
 * index from 0 to 2, reports that index to listener and then highlights the matching child by
 * position. The middle item is reported but never takes the highlight from a click. selectItem
 * sets the highlight from code without calling listener.
 */
package com.rensarix.starter.widgets.views.swipenavigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.rensarix.starter.R

class BottomNavigation @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    /**
     * Called on every item click, including the middle one, before any highlight changes.
     */
    var listener: (Int) -> Unit = { }

    var selectedIndex = 0

    init {
        val root = inflate(context, R.layout.bottom_navigation, this) as ViewGroup
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.BottomNavigation)
        val selected = ta.getInteger(R.styleable.BottomNavigation_selectedIndex, 0)
        root.findViewById<View>(R.id.navigationItem1).setOnClickListener(this)
        root.findViewById<View>(R.id.navigationItem2).setOnClickListener(this)
        root.findViewById<View>(R.id.navigationItem3).setOnClickListener(this)
        // The XML selectedIndex chooses which child starts highlighted and the initial
        // selectedIndex, counted by child position in the inflated layout.
        root.getChildAt(selected).isSelected = true
        selectedIndex = selected
        ta.recycle()
    }

    /**
     * Does not call listener; an index outside the children clears every highlight but is still
     * stored.
     */
    fun selectItem(index: Int) {
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).isSelected = i == index
        }
        selectedIndex = index
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.navigationItem1 -> selectedIndex = 0
            R.id.navigationItem2 -> selectedIndex = 1
            R.id.navigationItem3 -> selectedIndex = 2
        }
        // selectedIndex is already 1 here for the middle item, even though the highlight stays on
        // the earlier child.
        listener.invoke(selectedIndex)
        /* The middle item does not change the selection state */
        if (selectedIndex == 1) return
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).isSelected = i == selectedIndex
        }
    }
}
