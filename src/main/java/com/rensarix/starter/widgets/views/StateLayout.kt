/*
 * Adds two children at construction: a full-size state panel with an image and a message, and a
 * centred 100 by 100 loading view. showEmpty, showError, showLoading and showContent switch
 * between states only by changing visibility and the panel's image and text. showLoading touches
 * only the loading view.
 */
package com.rensarix.starter.widgets.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.R

class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  val stateImage: AppCompatImageView
  val stateMessage: AppCompatTextView
  val stateContainer: View
  var loadingView: View

  init {
    // Inflated without a parent, so the panel gets its MATCH_PARENT params set by hand before
    // addView.
    stateContainer = View.inflate(context, R.layout.view_state, null)
    stateImage = stateContainer.findViewById(R.id.state_image)
    stateMessage = stateContainer.findViewById(R.id.state_message)

    stateContainer.visibility = View.GONE
    stateContainer.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    addView(stateContainer)

    loadingView = View.inflate(context, R.layout.view_state_loading, null)
    // FrameLayout.LayoutParams sizes are raw pixels, so the loading view's size does not scale
    // with screen density.
    val layoutParams = LayoutParams(
        100,
        100
    ).apply { gravity = Gravity.CENTER }


    loadingView.layoutParams = layoutParams
    addView(loadingView)
  }

  fun showEmpty(info: String = "空空如也") {
    stateContainer.visibility = View.VISIBLE
    // INVISIBLE hides the loading view but keeps its 100 by 100 space in the layout.
    loadingView.visibility = View.INVISIBLE

    stateImage.setImageResource(R.drawable.ic_empty_data)
    stateMessage.text = info
  }

  fun showContent() {
    stateContainer.visibility = View.GONE
    // Clearing the drawable lets the hidden panel drop its image reference.
    stateImage.setImageDrawable(null)

    loadingView.visibility = View.INVISIBLE
  }

  fun showLoading() {
    // The state panel is left as it was, so an empty or error panel stays visible until
    // showContent hides it.
    loadingView.visibility = View.VISIBLE
  }

  fun showError() {
    stateContainer.visibility = View.VISIBLE
    loadingView.visibility = View.INVISIBLE

    stateImage.setImageResource(R.drawable.ic_empty_failed)
    stateMessage.text = "获取数据失败"
  }

}
