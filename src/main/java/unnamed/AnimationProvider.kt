/*
 * Loads the scale-in animation resource. AnimationUtils inflates a new Animation instance on each
 * call.
 */
package unnamed

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.rensarix.starter.R

object AnimationProvider {
    fun loadScaleInAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.scale_in_anim)
    }
}
