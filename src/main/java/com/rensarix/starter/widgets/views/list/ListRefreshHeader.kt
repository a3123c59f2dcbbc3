package com.rensarix.starter.widgets.views.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.rensarix.starter.R
import unnamed.d80
import unnamed.e80
import unnamed.f80
import unnamed.h80
import unnamed.i80

class ListRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), d80 {

    val imageView: ThirdImageView

    init {
        val root = View.inflate(context, R.layout.item_list_refresh_header, this)
        imageView = root.findViewById(R.id.header_image)
    }

    /**
     * Tilts the image as it is dragged by passing percent to updateAngle.
     */
    override fun a(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        imageView.updateAngle(percent)
    }

    override fun a(percent: Float, offset: Int, extendHeight: Int) {
    }

    /**
     * Starts the looping animation, which runs until the state reaches LoadFinish or None.
     */
    override fun b(refreshLayout: f80, height: Int, maxDragHeight: Int) {
        imageView.startAnimation();
    }

    override fun a(refreshLayout: f80, height: Int, maxDragHeight: Int) {
    }

    /**
     * Returns 300 whether success is true or false.
     */
    override fun a(refreshLayout: f80, success: Boolean): Int {
        return 300
    }

    override fun a(kernel: e80, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): i80 {
        return i80.d
    }

    override fun a(refreshLayout: f80, oldState: h80, newState: h80) {
        // Only LoadFinish and None stop the animation. Other states leave it running.
        when (newState) {
            h80.LoadFinish -> {
                imageView.stopAnimation()
            }
            h80.None -> {
                imageView.stopAnimation()
            }
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun a(): Boolean {
        return false
    }

    /**
     * The header itself is the view handed back.
     */
    override fun getView(): View {
        return this
    }
}
