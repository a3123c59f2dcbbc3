/*
 * Measures the soft keyboard's height with a zero-width, full-height popup that resizes with the
 * input method, and reports each layout pass to a KeyboardListener. On every global layout the
 * popup's visible frame height is read; the first reading becomes the keyboard-hidden baseline and
 * later readings are subtracted from it. The popup is shown through parentView.post, so
 * showAtLocation runs later on the parent's UI thread, not during construction.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

/**
 * Keyboard popup window
 *
 * @param context Context
 * @param windowManager WindowManager
 * @param fullscreen Is fullscreen mode
 * @param parentView Parent view
 * @param listener Callback
 */
internal class KeyboardPopupWindow(
    context: Context,
    windowManager: WindowManager,
    fullscreen: Boolean,
    parentView: View,
    listener: KeyboardListener?
) : PopupWindow(context) {

    /**
     * Visible frame height from the first layout pass, used as the baseline; 0 means not yet
     * measured.
     */
    private var keyboardHeight = 0

    init {
        val content = LinearLayout(context)
        content.layoutParams = LinearLayout.LayoutParams(-1, -1)
        content.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                content.getWindowVisibleDisplayFrame(rect)
                var height = rect.height()
                // Example: baseline 2000 and a new frame of 1200 give 800; a frame equal to the
                // baseline gives 0.
                if (keyboardHeight == 0) {
                    keyboardHeight = height
                    height = 0
                } else if (keyboardHeight != height) {
                    height = keyboardHeight - height
                } else {
                    height = 0
                }
                // Outside fullscreen the status bar height is subtracted, e.g. 800 - 60 = 740;
                // results under 100 px are then treated as no keyboard.
                if (!fullscreen) {
                    val resourceId =
                        context.resources.getIdentifier("status_bar_height", "dimen", "android")
                    if (resourceId > 0) {
                        height -= context.resources.getDimensionPixelSize(resourceId)
                    }
                }
                if (height < 100) {
                    height = 0
                }
                val isVisible = height > 0
                // fromUser is always false from this listener.
                listener?.onKeyboardChanged(height, isVisible, false)
            }
        })
        contentView = content
        // ADJUST_RESIZE makes the popup shrink when the keyboard opens, which is what changes the
        // visible frame measured above.
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Zero width keeps the popup from showing any area while its full height still tracks the
        // keyboard.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        parentView.post(object : Runnable {
            override fun run() {
                this@KeyboardPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
            }
        })
    }

    /**
     * Keyboard state listener
     */
    interface KeyboardListener {
        /**
         * On keyboard state changed
         *
         * @param height Keyboard height
         * @param isVisible Is keyboard visible
         */
        fun onKeyboardChanged(height: Int, isVisible: Boolean, fromUser: Boolean)
    }
}
