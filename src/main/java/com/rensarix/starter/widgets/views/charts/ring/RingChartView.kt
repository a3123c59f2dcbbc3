/*
 * Draws a square ring gauge: a full track circle, then a round-capped arc from twelve o'clock
 * whose length follows angle, plus a centered label. A ValueAnimator moves progress from 0 to 1
 * and redraws on each frame, so the arc grows in. Until configure runs, the label is a white "%"
 * at the dp30 size. configure sets the angle and thickness, switches the label to the numeric
 * percentage and replays the animation.
 */
package com.rensarix.starter.widgets.views.charts.ring

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rensarix.starter.R
import kotlin.math.PI

class RingChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var ringWidth = 40F
    private var angle = 72F
    private var textSize: Float = 60F
    private var startAngle: Float = 0F
    private var progress = 0F

    init {
        animateProgress(0)
    }

    private val progressColor = resources.getColor(R.color.txt1AA762)
    private val trackColor = resources.getColor(R.color.txt1AA76200)
    private var symbolOnly: Boolean = true

    private val path by lazy {
        Path().apply {
            addArc(
                0F + ringWidth / 2, 0F + ringWidth / 2, measuredWidth - ringWidth / 2,
                measuredHeight - ringWidth / 2, -135F, angle
            )
        }
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            style = Paint.Style.STROKE
            strokeWidth = ringWidth
            strokeCap = Paint.Cap.ROUND
        }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.txt333)
        textSize = this@RingChartView.textSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokePaint.color = trackColor
        // Half the stroke width, taken as a fraction of the circumference of the stroke's
        // centerline, gives the angle a round cap covers. For example, with width 400 and ring 40:
        // 20/(π·360) ≈ 0.0177, about 6.4°. Starting the arc that far past -90° makes the leading
        // cap reach back exactly to twelve o'clock.
        val ratio = (ringWidth / 2F) / (PI * (measuredWidth - ringWidth))
        startAngle = (ratio * 360F).toFloat()
        // draw the full track circle
        canvas.drawCircle(
            measuredWidth / 2F,
            measuredHeight / 2F,
            measuredWidth / 2F - ringWidth / 2,
            strokePaint
        )
        strokePaint.color = progressColor
        // draw animated path
        path.reset()
        // Angles above a full turn are clamped, so the arc never sweeps more than 360°.
        val sweepAngle = if (this.angle >= 360F) 360F else this.angle
        path.addArc(
            0F + ringWidth / 2, 0F + ringWidth / 2, measuredWidth - ringWidth / 2,
            measuredHeight - ringWidth / 2, startAngle + -90F,
            ((sweepAngle - startAngle) * progress).coerceAtLeast(0F)
        )
        // Skipped when the angle is no larger than the cap angle or the animation has not started,
        // so tiny values draw no arc.
        if (sweepAngle > startAngle && progress > 0F) canvas.drawPath(path, strokePaint)
        // draw text
        val percentage = this.angle / 360F * 100
        val text = if (this.angle == 0F) "0%" else "%.1f".format(percentage).plus("%")
        val finalText = if (symbolOnly) {
            // Applied again on every draw. this.textSize is updated as well, because the baseline
            // below is centered on it.
            val textSize = resources.getDimension(com.rensarix.base_source.R.dimen.dp30)
            textPaint.textSize = textSize
            textPaint.color = Color.WHITE
            this.textSize = textSize
            "%"
        } else text
        canvas.drawText(
            finalText, measuredWidth / 2F - textPaint.measureText(finalText) / 2,
            measuredHeight / 2F + this.textSize / 2 - textPaint.fontMetrics.descent, textPaint
        )
    }

    /**
     * Ties text size to ring thickness, so ringWidth 40 also gives 40px text. The stroke width is
     * set here because strokePaint took the old ringWidth when it was constructed.
     */
    fun configure(angle: Float, ringWidth: Float) {
        this.angle = angle
        path.reset()
        this.ringWidth = ringWidth
        this.textSize = ringWidth
        this.strokePaint.strokeWidth = ringWidth
        textPaint.color = ContextCompat.getColor(context, R.color.txt333)
        textPaint.textSize = this.textSize
        symbolOnly = false
        animateProgress()
    }

    fun animateProgress(duration: Long = 500) {
        val anim = ValueAnimator.ofFloat(0F, 1F)
        anim.duration = duration
        anim.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
        anim.start()
    }

}
