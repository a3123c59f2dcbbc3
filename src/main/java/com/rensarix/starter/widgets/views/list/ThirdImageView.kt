/*
 * Image view drawn with a 3D rotation about the X axis. updateAngle sets the angle from pull
 * progress, while a repeating animator sweeps it during a refresh. Each frame the angle changes,
 * invalidate triggers onDraw, which applies the rotation before the image draws.
 */
package com.rensarix.starter.widgets.views.list

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

class ThirdImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {
    private var angle: Float = 0f
    private val camera: Camera = Camera()
    /**
     * The sweep covers 780 degrees, from -30 to 750. In REVERSE mode each repeat swings back over
     * the same range.
     */
    private val animator = ValueAnimator.ofFloat(-30f, 750f).apply {
        addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                angle = animation.animatedValue as Float
                invalidate()
            }
        })
        duration = 1200

        interpolator = AccelerateDecelerateInterpolator()

        repeatMode = ValueAnimator.REVERSE

        repeatCount = ValueAnimator.INFINITE
    }

    fun startAnimation() {
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        camera.save()

        // 绕x轴的3D旋转
        camera.rotateX(angle)

        // 将坐标原点设定到图像中心
        canvas.translate(measuredWidth / 2F, measuredWidth / 2f)

        // 关联canvas
        camera.applyToCanvas(canvas)

        // 恢复坐标系
        canvas.translate(-measuredWidth / 2F, -measuredWidth / 2f)

        camera.restore()

        super.onDraw(canvas)

        // Undoes the camera transform so it affects only this view's image and not later drawing
        // on the canvas.
        canvas.restore()
    }

    fun updateAngle(percent: Float) {
        if (percent > 1) {
            angle = 85f
        } else {
            // Easing by the square keeps the tilt small early in the pull. At percent 0.5 the
            // angle is 85 × 0.25 = 21.25 degrees. If the animator is running, its next frame
            // overwrites this value.
            angle = 85 * percent * percent
        }

        invalidate()
    }

    fun stopAnimation() {
        animator.cancel()
    }
}
