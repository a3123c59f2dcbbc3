/*
 * Extends the AppCompat text view with three mutable properties: a string value, an integer flag
 * starting at -1 and a label starting at "¥".
 */
package com.rensarix.starter.ui.note.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class InputUnitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    var value: String = ""
    var incomeFlag: Int = -1
    var incomeLabel: String = "¥"
}
