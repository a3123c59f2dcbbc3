/*
 * A plain View subclass with no added behavior; its generated constructors allow XML inflation and
 * creation in code.
 */
package com.rensarix.starter.widgets.views.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TabScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
}
