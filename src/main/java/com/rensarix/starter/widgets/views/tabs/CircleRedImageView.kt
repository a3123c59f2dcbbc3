/*
 * An AppCompatImageView subclass with no added behavior; its generated constructors allow XML
 * inflation and creation in code.
 */
package com.rensarix.starter.widgets.views.tabs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircleRedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet ? = null, defStyleAttr : Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

}
