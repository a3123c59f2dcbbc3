/*
 * One shared easing interpolator; @JvmField exposes it to Java as a static field.
 */
package unnamed

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object AnimationInterpolators {
    @JvmField
    val EASING: Interpolator = FastOutSlowInInterpolator()
}
