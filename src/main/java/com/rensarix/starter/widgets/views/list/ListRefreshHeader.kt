/*
 * Pull-to-refresh header for SmartRefreshLayout that drives a ThirdImageView. While the user
 * pulls, onMoving tilts the image in proportion to the drag. When the layout starts its refresh
 * animation, the image spins continuously. The spin stops when the state becomes LoadFinish or
 * None.
 */
package com.rensarix.starter.widgets.views.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.rensarix.starter.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class ListRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    val imageView: ThirdImageView

    init {
        val root = View.inflate(context, R.layout.item_list_refresh_header, this)
        imageView = root.findViewById(R.id.header_image)
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        imageView.updateAngle(percent)
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        imageView.startAnimation();
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The layout waits this many milliseconds after the refresh finishes before retracting the
        // header.
        return 300
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the header together with the content as it is pulled, rather than
        // stretching it.
        return SpinnerStyle.Translate
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any other new state leaves the spin running or stopped as it was.
        when (newState) {
            RefreshState.LoadFinish -> {
                imageView.stopAnimation()
            }
            RefreshState.None -> {
                imageView.stopAnimation()
            }
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * The refresh layout places this view itself as the header.
     */
    override fun getView(): View {
        return this
    }
}
