package com.rensarix.starter.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import kotlin.math.abs
import kotlin.math.sign

/**
 * Caps the vertical fling velocity of the list at [limit], keeping its direction.
 */
class FlingVelocityLimiter(private val view: View, val limit: Int) :
    RecyclerView.OnFlingListener() {

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        // With limit 8000, velocityY -9500 is re-flung at -8000. Returning true tells RecyclerView
        // the original fling was handled.
        if (abs(velocityY) > limit) {
            val sign = sign(velocityY.toDouble()).toInt()
            view.findViewById<RecyclerView>(R.id.recycleView).fling(velocityX, limit * sign)
            return true
        }
        return false
    }
}
