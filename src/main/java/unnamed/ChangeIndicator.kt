package unnamed

import android.graphics.drawable.Drawable

/**
 * How an asset chart's header shows a change: colour, arrow and "+25.0%" text.
 */
class ChangeIndicator(val color: Int, val image: Drawable, val text: String)
