/*
 * A LinearLayout that logs each of the three touch stages (dispatch, intercept, touch) with the
 * event action, then defers to the superclass, so event routing is unchanged. Placed around a
 * ChildView, the logs show the order in which the parent and child receive each event of a
 * gesture.
 */
package com.rensarix.starter.widgets.views.touch

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.rensarix.base_source.debug.Logger

class ParentGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var dispatch: Boolean = false
    var intercept: Boolean = false
    var touch: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger.i("parent:dispatchTouchEvent:\$ & ${ev?.action}")
        return super.dispatchTouchEvent(ev)
    }

    /**
     * ViewGroup's default does not intercept ordinary touches, so events carry on to the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger.i("parent:onInterceptTouchEvent:\$ & ${ev?.action}")
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Reached when no child consumed the event, or when this group is the touch target.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger.i("parent:onTouchEvent: & ${event?.action}")
        return super.onTouchEvent(event)
    }
}
