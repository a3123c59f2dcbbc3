/*
 * Shows an alert view over a screen by adding it to android.R.id.content and removing it again
 * later. The view is inflated once and reused, so a show while it is still attached does nothing.
 * Colour, duration, animations and listeners take effect only if set before show. The timed close
 * plays the exit animation before removal; a tap skips it.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 * Slide-in alert at the top of a screen: the view of `layout`, tinted with `color`, slides in,
 * stays `duration` ms and slides out (dismiss). A tap takes it away at once (cancel).
 */
class MessageDialog private constructor(private val activity: Activity?, @LayoutRes private val layout: Int) {

    /**
     * A colour resource id, not a colour value; 0 keeps the layout's own background.
     */
    @ColorRes
    var color: Int = 0
    var duration: Long = 1000L
    private var enterAnimation = 0
    private var exitAnimation = 0
    private var dismissListener: DismissListener? = null
    private var cancelListener: CancelListener? = null
    private var view: View? = null

    /**
     * The alert's view, inflated on the first call; null without an activity.
     */
    fun inflate(): View? {
        if (view == null && activity != null) {
            view = LayoutInflater.from(activity).inflate(layout, null, false)
        }
        return view
    }

    val contentView: View? get() = inflate()

    fun setEnterAnimation(@AnimRes anim: Int) {
        enterAnimation = anim
    }

    fun setExitAnimation(@AnimRes anim: Int) {
        exitAnimation = anim
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    fun setCancelListener(listener: CancelListener) {
        cancelListener = listener
    }

    fun show() {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = inflate() ?: return
        // A parent means an earlier show still has the view on screen, so only one copy is ever
        // attached.
        if (activity.isFinishing || view.parent != null) return
        if (color != 0) view.setBackgroundColor(ContextCompat.getColor(activity, color))
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        if (enterAnimation != 0) view.startAnimation(AnimationUtils.loadAnimation(activity, enterAnimation))
        view.setOnClickListener { close(view, true) }
        // If a tap closed the view first, this delayed call finds no parent and returns, so only
        // one listener fires.
        view.postDelayed({ close(view, false) }, duration)
    }

    private fun close(view: View, cancelled: Boolean) {
        val parent = view.parent as? ViewGroup ?: return
        // Cleared so that a tap during the exit animation cannot start a second close.
        view.setOnClickListener(null)
        val remove = {
            parent.removeView(view)
            if (cancelled) cancelListener?.onCancel() else dismissListener?.onDismiss()
        }
        if (exitAnimation == 0 || cancelled) {
            remove()
            return
        }
        val animation = AnimationUtils.loadAnimation(activity, exitAnimation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The parent check skips removal and the listener when the view was taken off in
                // the meantime.
                view.post { if (view.parent === parent) remove() }
            }
        })
        view.startAnimation(animation)
    }

    companion object {
        fun create(activity: Activity?, @LayoutRes layout: Int) = MessageDialog(activity, layout)
    }
}

/**
 * BaseFragment's name for the same alert.
 */
typealias CommonDialog = MessageDialog
