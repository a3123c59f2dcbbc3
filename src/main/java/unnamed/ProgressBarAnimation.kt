/*
 * Animates a ProgressBar by linear interpolation between two values, so going from 20 to 80 sets
 * the progress to 50 at interpolatedTime 0.5.
 */
package unnamed

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation(val progressBar: ProgressBar, val startValue: Int, val endValue: Int) : Animation() {


    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        super.applyTransformation(interpolatedTime, transformation)
        val value = startValue + (endValue - startValue) * interpolatedTime
        progressBar.progress = value.toInt()
    }
}
