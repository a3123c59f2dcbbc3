/*
 * LinearLayout whose XML-inflated children get ScrollLayoutParams. These act like
 * LinearLayout.LayoutParams but log a message each time one is created.
 */
package com.rensarix.behaviors.header

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.rensarix.base_source.debug.Logger

class ScrollHeaderLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Called while children are inflated from XML, so each child's attributes are read into a
     * ScrollLayoutParams.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return ScrollLayoutParams(context, attrs)
    }

    class ScrollLayoutParams(context: Context, attrs: AttributeSet?) :
        LinearLayout.LayoutParams(context, attrs) {
        init {
            Logger.i("实例化子view的lp")
        }
    }
}
