/*
 * Inflates view_refresh_parent into itself when constructed, and declares itself a RefreshHeader
 * for use as a header in the smart refresh layout.
 */
package com.rensarix.starter.widgets.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.rensarix.starter.R

class RefreshParentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

  companion object {}

  init {
    View.inflate(context, R.layout.view_refresh_parent, this)
  }

}
