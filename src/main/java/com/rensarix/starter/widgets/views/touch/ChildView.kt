/*
 * A plain View that logs each touch event dispatched to it. On ACTION_DOWN it returns true without
 * calling super, which claims the gesture so the later events of that gesture come to this view.
 * Other actions go to View.onTouchEvent, and the result is logged before it is returned.
 */
package com.rensarix.starter.widgets.views.touch

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.rensarix.base_source.debug.Logger

class ChildView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var dispatch: Boolean = false
    var touch: Boolean = false

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The escaped \$ prints a literal dollar sign rather than starting a template.
        Logger.i("ChildView:dispatchTouchEvent:\$ & ${event?.action}")
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true here skips View's own down handling, such as pressed state and click
        // tracking.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Consume the down event so the rest of the gesture is delivered to this view
        } else {
            // apply returns super's result unchanged, and logs it as this.
            return super.onTouchEvent(event).apply {
                Logger.i("ChildView:onTouchEvent:$this & ${event?.action}")
            }
        }
        return true
    }
}
