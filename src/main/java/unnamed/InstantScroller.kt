/*
 * Scroller whose scrolls can be made to jump at once: after setInstant(true), each startScroll
 * uses duration 0 instead of the requested one.
 */
package unnamed

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class InstantScroller(
    context: Context?,
    interpolator: Interpolator? = defaultInterpolator
) : Scroller(context, interpolator) {
    private var instant = false
    fun setInstant(instant: Boolean) {
        this.instant = instant
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        if (instant) {
            super.startScroll(startX, startY, dx, dy, 0)
        } else {
            super.startScroll(startX, startY, dx, dy, duration)
        }
    }

    companion object {
        /**
         * Quintic ease-out: f becomes f - 1, then f^5 + 1, so 0 maps to 0, 1 to 1 and 0.5 to
         * 0.96875.
         */
        val defaultInterpolator = Interpolator { f->
            var f = f
            f -= 1.0f
            f * f * f * f * f + 1.0f
        }
    }
}
