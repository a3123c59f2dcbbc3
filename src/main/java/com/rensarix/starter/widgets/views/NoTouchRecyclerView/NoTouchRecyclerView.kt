/*
 * A RecyclerView whose touch handling is replaced while disableClick is set and left to
 * RecyclerView while it is null.
 */
package com.rensarix.starter.widgets.views.NoTouchRecyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoTouchRecyclerView : RecyclerView {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * true intercepts every event and reports it unhandled, so children get nothing. false lets
   * children handle events and consumes the rest without scrolling.
   */
  var disableClick: Boolean? = null

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    return disableClick ?: super.onInterceptTouchEvent(event)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    return disableClick?.not() ?: super.onTouchEvent(event)
  }
}
