/*
 * A header container for coordinated scrolling, where each child's CustomLayoutParams flags mark
 * it as fixed, placeholder or search view. ScrollHeaderBehavior moves this layout and calls
 * measureFixedHeight and applyOffsetToFixedViews so fixed children stay put. It also reports
 * collapse progress to onItemClick, which toggles the placeholder. Direction values arriving in
 * onValue are forwarded to extraScrollChangeListener.
 */
package com.rensarix.starter.widgets.views.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.tabs.TabLayout
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.search.SearchViewPlaceHolder

import unnamed.IntCallback
import unnamed.OnItemClickListener
import androidx.core.view.ViewCompat

class FixedViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), OnItemClickListener, IntCallback {

  var extraScrollChangeListener: IntCallback? = null

  /**
   * Rebuilt by measureFixedHeight; applyOffsetToFixedViews moves whatever the last measurement
   * collected.
   */
  private val fixedViews = ArrayList<View>()

  private var placeHolder: View? = null
  private var searchView: View? = null
  private var headerHidden = false

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    bindSearchViews()
  }

  /**
   * Every XML-inflated child gets CustomLayoutParams, and the casts in measureFixedHeight and
   * bindSearchViews rely on that.
   */
  override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
    return CustomLayoutParams(context, attrs)
  }

  // Hides the placeholder once the header is fully collapsed and shows it again otherwise.
  override fun onItemClick(position: Int, totalScrolled: Int, scrollView: View) {
    val remainHeight = placeHolder!!.measuredWidth
    // position is the percent collapsed, so 200 of 200 px gives 100. headerHidden makes visibility
    // change only when that threshold is crossed.
    if (position == 100 && headerHidden.not()) {
      headerHidden = true
      placeHolder?.visibility = View.INVISIBLE
    }
    if (position < 100 && headerHidden) {
      headerHidden = false
      placeHolder?.visibility = View.VISIBLE
    }
  }

  override fun onValue(value: Int) {
    extraScrollChangeListener?.onValue(value)
  }

  /**
   * Only the first fixed child adds its height, while every TabLayout child adds its own. For
   * example, fixed children of 48 and 40 plus a 56 px TabLayout give 104.
   */
  internal fun measureFixedHeight(): Int {
    var fixedHeight = 0
    var fixed = false
    fixedViews.clear()
    for (index in 0 until childCount) {
      val child = getChildAt(index)
      val layoutParams = child.layoutParams as CustomLayoutParams
      if (layoutParams.isFixed()) {
        fixedViews.add(child)
        if (!fixed) {
          fixedHeight += child.measuredHeight
        }
        fixed = true
      }
      if (child is TabLayout) {
        fixedHeight += child.measuredHeight
      }
    }
    return fixedHeight
  }

  /**
   * Runs on attach and does nothing once both views are found. A placeholder met before the search
   * view is first linked to null and relinked when the search view turns up. The placeholder child
   * must be a SearchViewPlaceHolder.
   */
  fun bindSearchViews() {
    if (searchView == null || placeHolder == null) {
      for (index in 0 until childCount) {
        val child = getChildAt(index)
        val layoutParams = child.layoutParams as CustomLayoutParams
        if (layoutParams.isPlaceHolder()) {
          placeHolder = child
          (placeHolder as SearchViewPlaceHolder).bindSearchView = searchView
        }
        if (layoutParams.isSearchView()) {
          searchView = child
          placeHolder?.let {
            (placeHolder as SearchViewPlaceHolder).bindSearchView = searchView
          }
        }
      }
    }
  }

  /**
   * Moves fixed children down by the amount the behavior moved this layout up, so they keep their
   * place on screen.
   */
  internal fun applyOffsetToFixedViews(totalScrolled: Int) {
    for (index in 0 until fixedViews.size) {
      val child = fixedViews[index]
      ViewCompat.offsetTopAndBottom(child, totalScrolled)
    }
  }

  class CustomLayoutParams(c: Context, set: AttributeSet?) : LayoutParams(c, set) {
    private var fixedFlag = false
    private var placeHolderFlag = false
    private var searchViewFlag = false

    init {
      readStyleAttributes(c, set)
    }

    private fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
      val a = context.obtainStyledAttributes(attrs, R.styleable.FixedViewLayout_Layout)
      fixedFlag = a.getBoolean(0, false)
      placeHolderFlag = a.getBoolean(1, false)
      searchViewFlag = a.getBoolean(2, false)
      a.recycle()
    }

    fun isFixed(): Boolean {
      return fixedFlag
    }

    fun isPlaceHolder(): Boolean {
      return placeHolderFlag
    }

    fun isSearchView(): Boolean {
      return searchViewFlag
    }
  }
}
