/*
 * Places a content view directly under a FixedViewLayout and keeps it there as the header moves.
 * onMeasureChild limits the content to the height left below the header's fixed part, and
 * onLayoutChild puts it at the header's bottom. onDependentViewChanged re-aligns it after each
 * header offset.
 */
package com.rensarix.starter.widgets.views.behaviors

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class ScrollBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs), OnApplyWindowInsetsListener {

  private var lastInsets: WindowInsetsCompat? = null

  /**
   * Records the latest insets and passes them on unchanged.
   */
  override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat {
    lastInsets = insets
    return insets!!
  }

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    return if (dependency is FixedViewLayout) {
      // The listener is installed on the child only until the first insets have been recorded.
      if (lastInsets == null) {
        ViewCompat.setOnApplyWindowInsetsListener(child, this)
      }
      true
    } else {
      false
    }
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    // Shifts the child so its top meets the header's bottom; a header bottom of 300 and child top
    // of 340 give -40.
    var offset = dependency.bottom - child.top
    ViewCompat.offsetTopAndBottom(child, offset)
    return super.onDependentViewChanged(parent, child, dependency)
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    // Takes the first dependency to be the FixedViewLayout accepted by layoutDependsOn.
    val behavior = (parent.getDependencies(child)[0] as FixedViewLayout)
    child.layout(behavior.left, behavior.bottom, behavior.right, behavior.bottom + child.measuredHeight)
    return true
  }

  @SuppressLint("RestrictedApi")
  override fun onMeasureChild(parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
    val behaviorCarrier = parent.getDependencies(child)
    return if (behaviorCarrier.isNotEmpty()) {
      val carrier = behaviorCarrier[0] as FixedViewLayout
      // Remaining height below the fixed part of the header.
      val height = View.MeasureSpec.getSize(parentHeightMeasureSpec).let {
        if (it >= 0) it else parent.height
      } - carrier.measureFixedHeight()
      // MATCH_PARENT content gets exactly the remaining height and anything else gets at most
      // that; 1920 minus a 104 px fixed part gives 1816.
      val heightSpec: Int = when (child.layoutParams.height) {
        ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.EXACTLY
        else -> View.MeasureSpec.AT_MOST
      }
      parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(height, heightSpec), heightUsed)
      true
    } else {
      super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
    }
  }
}
