/*
 * Hides the soft keyboard through InputMethodManager; the three object functions and the closeIME
 * extension all run hideKeyboard.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Closes the soft keyboard of a screen.
 */
object KeyboardUtils {

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val view = activity.currentFocus ?: activity.window.decorView
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftInput(activity: Activity) = hideKeyboard(activity)

    fun hide(activity: Activity) = hideKeyboard(activity)
}

fun Activity.closeIME() = KeyboardUtils.hideKeyboard(this)
