/*
 * Places children in a grid of eight square cells per row, with each cell's side derived from the
 * offered width. onMeasure sizes every child to that side, and onLayout then places them from
 * those measured sizes. A list that mirrors child order supplies the item passed to
 * MenuClickListener when a child's popup menu chooses edit or delete.
 */
package com.rensarix.starter.widgets.views.categorys

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.rensarix.starter.R
import kotlin.math.max

class CategoryAutoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {
    private var verticalSpacing = 10.0f
    private var horizontalSpacing = 20.0f

    private var columnCount = 8
    private val children: ArrayList<Any> = arrayListOf()
    var menuClickListener: MenuClickListener? = null

    /**
     * Measuring with AT_MOST screen bounds lets the popup wrap its content, and the window is
     * sized to exactly that result.
     */
    fun showPopupMenu(anchor: View) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.view_category_menu, null)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            context.resources.displayMetrics.widthPixels,
            View.MeasureSpec.AT_MOST
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            context.resources.displayMetrics.heightPixels,
            View.MeasureSpec.AT_MOST
        )

        popupView.measure(widthSpec, heightSpec)

        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight

        val popupWindow = PopupWindow(popupView, popupWidth, popupHeight)
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.category_item_menu))
        popupWindow.isOutsideTouchable = true
        // An x offset of the anchor's width puts the menu's left edge at the anchor's right edge,
        // just below it.
        popupWindow.showAsDropDown(anchor, anchor.width, 0)

        popupView.findViewById<View>(R.id.tag_menu_edit).setOnClickListener {
            this.menuClickListener?.onItemEdit(children[indexOfChild(anchor)])

            popupWindow.dismiss()
        }

        popupView.findViewById<View>(R.id.tag_menu_delete).setOnClickListener {
            this.menuClickListener?.onItemDelete(children[indexOfChild(anchor)])

            // The index is read for the callback before removeItem runs, because once the view is
            // removed indexOfChild returns -1.
            removeItem(anchor)

            popupWindow.dismiss()
        }
    }

    override fun onClick(v: View) {
        showPopupMenu(v)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        var currentRow = 0
        var currentColumn = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Wraps after columnCount cells, so child 9 lands at row 1, column 1: left = 1 * (117
            // + 20) + paddingLeft = 137 + paddingLeft.
            if (currentColumn == columnCount) {
                currentRow++
                currentColumn = 0
            }

            val left = currentColumn * (child.measuredWidth + horizontalSpacing) + paddingLeft
            val right = left + child.measuredWidth
            val top = currentRow * (child.measuredHeight + verticalSpacing) + paddingTop
            val bottom = top + child.measuredHeight

            child.layout(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

            currentColumn++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        var totalHeight = (paddingTop + paddingBottom).toFloat()
        var totalWidth = horizontalSpacing * (columnCount - 1) + paddingLeft + paddingRight

        // Ceiling division: 10 children give 10 / 8 = 1, plus 1 for the remainder, so 2 rows. With
        // no children rows is 0 and the spacing term becomes -10, which the max(0, …) below
        // clamps.
        val rowsCount = childCount / columnCount + if (childCount % columnCount == 0) 0 else 1
        totalHeight += verticalSpacing * (rowsCount - 1)

        // Example: width 1080, no padding, eight columns. The seven 20px gaps take 140, leaving
        // 940 / 8 = 117.5 per cell, and children are measured at 117 after truncation.
        val widthPerItem = (maxWidth - totalWidth) / columnCount
        totalWidth = widthPerItem

        // Cells are square: each child gets the same width and height
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth.toInt(), MeasureSpec.EXACTLY)
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth.toInt(), MeasureSpec.EXACTLY)

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
        // Adds one untruncated cell side per row, so 2 rows add 235 to the 10 of spacing.
        totalHeight += rowsCount * widthPerItem

        setMeasuredDimension(maxWidth, max(0, totalHeight.toInt()))
    }

    // Each child added is its own item, at the child's index.
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // The list stays aligned with child order only while views leave through removeItem, which
        // drops both entries together.
        children.add(indexOfChild(child), child)
    }

    private fun removeItem(item: View) {
        children.removeAt(indexOfChild(item))
        removeView(item)
    }

    interface MenuClickListener {
        fun onItemDelete(item: Any)
        fun onItemEdit(item: Any)
    }
}
