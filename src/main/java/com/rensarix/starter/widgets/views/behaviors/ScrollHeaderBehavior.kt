/*
 * Collapses a FixedViewLayout header through nested scrolling. Upward content scroll moves the
 * header up before the content moves, and downward scroll the content cannot use brings the header
 * back. totalScrolled tracks the collapse within scrollRange, and each move is reported to the
 * layout's onItemClick as a percent.
 */
package com.rensarix.starter.widgets.views.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration

import androidx.coordinatorlayout.widget.CoordinatorLayout

import unnamed.OnItemClickListener
import androidx.core.view.ViewCompat

class ScrollHeaderBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<FixedViewLayout>(context, attrs) {

  private var touchSlop = 0
  private var scrollRange = -1
  private var totalScrolled = 0
  private var scrollListener: OnItemClickListener? = null

  override fun onLayoutChild(parent: CoordinatorLayout, child: FixedViewLayout, layoutDirection: Int): Boolean {
    // The standard layout resets the header's position, so the stored collapse is reapplied to the
    // header and its fixed children.
    parent.onLayoutChild(child, layoutDirection)
    if (totalScrolled != 0) {
      ViewCompat.offsetTopAndBottom(child, -totalScrolled)
      child.applyOffsetToFixedViews(totalScrolled)
    }
    if (scrollListener == null) scrollListener = child
    val viewConfiguration = ViewConfiguration.get(child.context)
    touchSlop = viewConfiguration.scaledTouchSlop
    return true
  }

  override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FixedViewLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
    if (nestedScrollAxes == View.SCROLL_AXIS_HORIZONTAL) {
      return false
    }
    // The range is taken once, on the first nested scroll, as the header height minus its fixed
    // part.
    if (scrollRange == -1) {
      scrollRange = child.measuredHeight - child.measureFixedHeight()
    }
    return true
  }

  override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: FixedViewLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
    // Only upward moves are taken before the target scrolls. Downward ones wait for
    // onNestedScroll, so the content scrolls back first.
    if (dy > 0) {
      consumed[1] = scrollChildBy(dy, child)
    }
  }

  // Moves the header by delta, clamped to [0, scrollRange], and returns the amount actually consumed.
  private fun scrollChildBy(delta: Int, layout: FixedViewLayout): Int {
    var offset = delta
    if (totalScrolled + offset > scrollRange) {
      offset = scrollRange - totalScrolled
    } else if (totalScrolled + offset < 0) {
      offset = -totalScrolled
    }

    // For example, a range of 200 with 180 already scrolled clamps a delta of 50 to 20 and reports
    // 100.
    if (offset == 0) return 0

    ViewCompat.offsetTopAndBottom(layout, -offset)
    layout.applyOffsetToFixedViews(offset)
    totalScrolled += offset
    scrollListener?.onItemClick(totalScrolled * 100 / scrollRange, totalScrolled, layout)

    return offset
  }

  override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FixedViewLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
    // Scrolls smaller than the touch slop send no direction. Positive consumed scroll sends 1,
    // which the floating view uses to hide.
    if (Math.abs(dyConsumed) >= touchSlop) {
      val value = if (dyConsumed > 0) 1 else -1
      child.onValue(value)
    }
    if (dyUnconsumed < 0) {
      consumed[1] = scrollChildBy(dyUnconsumed, child)
    }
  }
}
