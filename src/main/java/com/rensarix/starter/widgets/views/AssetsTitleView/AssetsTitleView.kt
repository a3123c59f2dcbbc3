/*
 * Shows a title and a number in two text views inflated from view_assets_title. Text, sizes and
 * boldness come from the AssetsTitleView styleable attributes at construction. setNumber later
 * replaces the number text.
 */
package com.rensarix.starter.widgets.views.AssetsTitleView

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.R
import com.sdk.R as SdkR

class AssetsTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
  private var rootView: View
  private var titleView: AppCompatTextView
  private var numberView: AppCompatTextView

  init {
    rootView = LayoutInflater.from(context).inflate(R.layout.view_assets_title, this, true)
    titleView = rootView.findViewById(SdkR.id.title)
    numberView = rootView.findViewById(R.id.number)
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssetsTitleView)
    // Values are read by index in the styleable array. Missing attributes fall back to the given
    // defaults: no title gives null and an empty text, no number gives 0f, sizes give 14f, and
    // bold gives false.
    val title = typedArray.getString(3)
    val number = typedArray.getFloat(1, 0f)
    val titleSize = typedArray.getFloat(4, 14f)
    val numberSize = typedArray.getFloat(2, 14f)
    val bold = typedArray.getBoolean(0, false)
    typedArray.recycle()

    titleView.text = title
    // textSize setters take scaled pixels, so 14f means 14sp.
    titleView.textSize = titleSize
    numberView.textSize = numberSize
    if (bold) {
      titleView.setTypeface(null, Typeface.BOLD)
      numberView.setTypeface(null, Typeface.BOLD)
    }
    // Float.toString always keeps a decimal part, so 3f is shown as "3.0" and 12.5f as "12.5".
    numberView.text = number.toString()
  }

  fun setNumber(number: Float) {
    numberView.text = number.toString()
  }
}
