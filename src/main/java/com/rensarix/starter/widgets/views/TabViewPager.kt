/*
 * ViewPager whose one-argument setCurrentItem always animates. Jumps of more than one page go
 * through the scroller helper's instant mode.
 */
package com.rensarix.starter.widgets.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import unnamed.ViewPagerScrollerHelper
import kotlin.math.abs

class TabViewPager @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : ViewPager(context!!, attrs) {

  private val scrollHelper = ViewPagerScrollerHelper(this);

  override fun setCurrentItem(item: Int) {
    setCurrentItem(item, true)
  }

  // currentItem 和设置的 item 之间相差超过 1 个, 直接切换, 不启用延迟 ---
  override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
    val scroller = scrollHelper.scroller
    // For example, going from page 0 to page 3 gives 3 > 1 and switches instantly, while going
    // from 0 to 1 scrolls normally.
    if (abs(currentItem - item) > 1) {
      scroller!!.setInstant(true)
      super.setCurrentItem(item, smoothScroll)
      // Instant mode is switched back off straight after the jump, so later swipes and page
      // changes still animate.
      scroller.setInstant(false)
    } else {
      scroller!!.setInstant(false)
      super.setCurrentItem(item, smoothScroll)
    }
  }

}
