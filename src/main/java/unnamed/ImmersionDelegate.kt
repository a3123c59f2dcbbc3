package unnamed

import android.app.Activity
import android.app.Application
import com.gyf.immersionbar.ImmersionBar

/**
 * Ties the status bar (ImmersionBar) to the app's screens: bind attaches the screen's bar, whose
 * state the library then keeps with the screen's life; unbind is the matching call at its end,
 * where the library has already let the bar go.
 */
class ImmersionDelegate private constructor() {

    fun bind(activity: Activity) {
        ImmersionBar.with(activity)
    }

    fun unbind(activity: Activity) {
    }

    companion object factory {
        private val delegate = ImmersionDelegate()

        /**
         * Null for a screen that does not belong to application.
         */
        fun attach(activity: Activity, application: Application): ImmersionDelegate? =
            if (activity.application === application) delegate else null
    }
}
