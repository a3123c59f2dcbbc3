/*
 * Converts dp to pixels using the display density; toInt truncates the fractional result instead
 * of rounding it.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

fun dpToPx(dp: Int, context: Context): Int {
    val r: Resources = context.resources
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        r.displayMetrics
    )
    return px.toInt()
}
