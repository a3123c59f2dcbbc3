/*
 * Puts an InstantScroller into a ViewPager at construction by setting the pager's private
 * mScroller field through reflection. If the field is missing or not accessible, the stack trace
 * is printed and the pager keeps its own scroller.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.viewpager.widget.ViewPager

class ViewPagerScrollerHelper(private var viewPager: ViewPager) {

    lateinit var scroller: InstantScroller

    init {
        replaceScroller()
    }

    // Swaps the ViewPager's private scroller field for our own instance via reflection.
    @SuppressLint("PrivateApi")
    fun replaceScroller() {
        // Assigned before the reflection, so `scroller` holds the new instance even if the swap
        // fails; each call makes a fresh one.
        scroller = InstantScroller(viewPager.context)
        try {
            val scrollerFiled = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerFiled.isAccessible = true
            scrollerFiled.set(viewPager, scroller)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
