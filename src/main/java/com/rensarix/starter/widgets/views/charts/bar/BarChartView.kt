/*
 * Draws a simple bar chart in which each item becomes a vertical stroked path, with its percentage
 * of the total above it and its label below. setData does all the layout work. It builds one
 * StrokePathState per item, holding the texts, the text anchor points, the bar path and the path
 * length, and then records the content width. After 200 ms it requests a layout, so onMeasure can
 * widen the view to that width, and it starts an animation that reveals each bar by shifting a
 * dash effect on its paint. onDraw only replays the prepared states.
 */
package com.rensarix.starter.widgets.views.charts.bar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.rensarix.base_source.R
import unnamed.BarItem
import unnamed.StrokePathState
import kotlin.math.max

/**
 * 简易版的柱状图表控件
 */
class BarChartView : View {

    /**
     * Gap between neighbouring column slots, counted one time fewer than the item count in
     * contentWidth.
     */
    private val barSpacing = resources.getDimension(R.dimen.dp2) 
    private var textSize = resources.getDimension(R.dimen.dp12)  
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also { 
        it.color = resources.getColor(R.color.color_666666)
    } 
    /**
     * Width that all columns need, set by setData; it is zero until data arrives, so onMeasure
     * then uses the spec width alone.
     */
    private var contentWidth: Float = 0F 
    private var barWidth: Float = resources.getDimension(R.dimen.dp18) 
    private var valueOffset: Float = resources.getDimension(R.dimen.dp16) 
    private var bottomMargin = resources.getDimension(R.dimen.dp18) 
    private val heights = arrayListOf<Float>()
    private val barItems = arrayListOf<BarItem>()
    private val labels = arrayListOf<StrokePathState>()
    private val measuredWidths = arrayListOf<Float>()

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * For each state, draws the label on the bottom baseline, the percentage above the bar top,
     * then the bar path with that state's paint, whose stroke width is barWidth and whose dash
     * effect is animated.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        labels.forEach {
            canvas.drawText(it.label, it.endPoint[0], it.endPoint[1], textPaint)
            canvas.drawText(it.unit, it.startPoint[0], it.startPoint[1], textPaint)
            canvas.drawPath(it.path, it.paint)
        }
     }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Never narrower than the content, so with many items the view reports more width than the
        // spec offers.
        measuredWidth = if (measuredWidth > contentWidth) measuredWidth else contentWidth.toInt()

        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is 9/16 of the spec width using integer division, e.g. 360 gives 360 / 16 = 22,
        // times 9 = 198.
        setMeasuredDimension(measuredWidth, width / 16 * 9)
    }

    fun setData(datas: List<BarItem>) {
        barItems.clear()
        barItems.addAll(datas)

        var sum = 0F
        // Total used for the percentages; when every value is zero, the zero check below keeps
        // each item from dividing by zero.
        for (index in barItems.indices) sum += barItems[index].value

        textPaint.textSize = textSize
        measuredWidths.clear()
        labels.clear()
        var labelWidth = barWidth

        var max = 0F
        barItems.forEach { items ->
            max = max(max, items.value)
            val proportion = if (items.value == 0F) 0F else items.value / sum
            // Example: values 1 and 3 give a sum of 4 and the texts "25.00%" and "75.00%".
            val unit = String.format("%.2f%s", proportion * 100, "%")
            val label = items.label
            // labelWidth ends as the widest of all percentage texts, all labels and barWidth, so
            // every column gets the same slot width.
            labelWidth = max(labelWidth, max(max(textPaint.measureText(unit), textPaint.measureText(label)),barWidth))
            val state = StrokePathState()
            state.label = items.label
            state.unit = unit
            state.progress = items.value
            state.paint.strokeWidth = barWidth
            labels.add(state)
        }

        // Vertical span the tallest bar may use; this reads measuredHeight as it is when setData
        // runs, so the view should already have been measured.
        val height = measuredHeight.toFloat() -
                (textSize * 2) -
                valueOffset -
                bottomMargin
        val lowestHeight = measuredHeight - textSize - bottomMargin

        for (index in labels.indices) {
            val state = labels[index]
            val unitWidth = textPaint.measureText(state.unit)
            val labelWidth1 = textPaint.measureText(state.label)

            // Slots sit side by side: with labelWidth 40 and barSpacing 2, the centres are at 20,
            // 62 and 104.
            val centerX = labelWidth / 2 + barSpacing * index + index * labelWidth

            state.endPoint = floatArrayOf(
                centerX - (labelWidth1/2), measuredHeight - textPaint.fontMetrics.descent)

            state.paint.color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resources.getColor(R.color.color_f2e7fe, context.theme)
            } else {
                resources.getColor(R.color.color_f2e7fe)
            }

            // Bar top scales by progress over the largest value; the largest item reaches
            // lowestHeight - height, which is textSize + valueOffset from the top, leaving room
            // for its percentage text.
            val value = lowestHeight - (if (max == 0F) 0F else state.progress / max) * height

            val path = Path()
            // The path runs bottom-up, so the dash reveal makes each bar grow upward.
            path.moveTo(centerX, lowestHeight)
            path.lineTo(centerX, value)
            state.path = path

            state.length = PathMeasure(path, false).length

            state.startPoint = floatArrayOf(
                centerX - (unitWidth/2), value - valueOffset - textPaint.fontMetrics.descent)
        }

        contentWidth = labelWidth * barItems.size + (barSpacing * (barItems.size - 1))

        heights.clear()

        // The delay lets the layout pass pick up the new contentWidth before the animation begins.
        postDelayed({
            requestLayout()
            startAnimation()
        },200)
    }

    private fun startAnimation() {
        val interpolator = AccelerateDecelerateInterpolator()
        val translateAnimator = ValueAnimator.ofFloat(1F, 0F)

        translateAnimator.duration = 500
        translateAnimator.interpolator = interpolator
        translateAnimator.addUpdateListener {
            val value = it.animatedValue as Float

            for (index in labels.indices) {
                // One dash and one gap, each the full path length; with phase value * length the
                // visible part is (1 - value) * length from the bottom, so value 1 shows nothing
                // and 0 shows the whole bar.
                val pathEffect = DashPathEffect(
                    floatArrayOf(labels[index].length, labels[index].length),
                    value * labels[index].length
                )
                labels[index].paint.pathEffect = pathEffect
            }

            invalidate()
        }
        translateAnimator.start()
    }
}
