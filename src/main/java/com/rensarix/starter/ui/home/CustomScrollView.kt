/*
 * Wraps NestedScrollView so each touch stage (dispatch, intercept, handle) runs the parent's logic
 * unchanged and then logs its boolean result with the event's action code. This shows the order in
 * which a gesture passes through the three stages without changing how the view scrolls.
 */
package com.rensarix.starter.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.rensarix.base_source.debug.Logger

class CustomScrollView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    NestedScrollView(context, attrs, defStyle) {

    /**
     * Both shorter constructors pass defStyle 0, so the view can be created from code or inflated
     * from a layout.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Super runs first and its value is returned unchanged, so the logging never alters which
        // view consumes the event.
        val flag = super.dispatchTouchEvent(ev)
        Logger.i("CustomScrollView:dispatchTouchEvent:$flag & ${ev?.action}")
        return flag
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val flag = super.onInterceptTouchEvent(ev)
        Logger.i("CustomScrollView:onInterceptTouchEvent:$flag & ${ev?.action}")
        return flag
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val flag =  super.onTouchEvent(ev)
        Logger.i("CustomScrollView:onTouchEvent:$flag & ${ev?.action}")
        return flag
    }
}
