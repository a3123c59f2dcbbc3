/*
 * Draws a filled line chart of y values spread evenly across the view's width, with optional x
 * labels, per-point value text and a dashed midline, and reports the point nearest a horizontal
 * drag to the parent LineChartGroup. setData is the single entry point: it copies the data, finds
 * the maximum, then builds the y label texts, the four y baselines, the x labels and finally the
 * line and fill paths, in that order because each step reads the one before. onSizeChanged replays
 * setData so the layout follows the new size, and onDraw only paints what was precomputed.
 */
package com.rensarix.starter.widgets.views.charts.curveLine

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.charts.line.LineChartGroup
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import androidx.core.graphics.ColorUtils
import unnamed.CurvePoint
import unnamed.LabelMetrics
import unnamed.LineItem
import unnamed.XData
import unnamed.XLabel
import unnamed.YData
import unnamed.YLabel

class CurveLineChartView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    View(context, attributeSet, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Base color of the line, dashed midline and fill gradient; setData copies it into the line
     * and dash paints, so set it before calling setData, while the gradient rereads it on every
     * draw.
     */
    var color: Int = 0
    private val labelMetrics = LabelMetrics()

    // 原始数据
    private val xValues = ArrayList<XData>()
    private val yValues = ArrayList<YData>()
    /**
     * Largest y value, never below 0 because computeMaxY starts from 0; 0 means every point is
     * drawn flat at the bottom.
     */
    private var maxYValue = 0f

    private val yLabelTexts = ArrayList<String>()
    private val points = ArrayList<CurvePoint>()
    /**
     * Four baselines from buildYLabels, top to bottom; buildCurvePath takes first as the top of
     * the plot and last as its bottom.
     */
    private val yScales = ArrayList<Float>()

    private var pendingLabels = ArrayList<LineItem>()
    private val xLabels = ArrayList<XLabel>()
    private var yLabels = ArrayList<YLabel>()

    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Left edge of the draggable plot area; a drag left of it shows no layer and reports no point.
     */
    private var plotStartX: Int = 0
    private lateinit var fillPaint: Paint
    private lateinit var linePaint: Paint
    private lateinit var dashPaint: Paint

    /** 控制 X 轴标签是否显示 */
    var xLabelFilter: (XData) -> Boolean = { true }

    /** 控制曲线偏移量 */
    var offset: Float = 200f
    var enableX: Boolean = true
    var enableY: Boolean = true
    var enableDashLine: Boolean = false
    var enablePan: Boolean = true
    private var pathLength: Float = 0f

    private val linePath = Path()
    private val fillPath = Path()

    init {

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            strokeWidth = 0f
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            clipToOutline = true
        }

        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            strokeCap = Paint.Cap.ROUND
            clipToOutline = true
        }

        dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 3f
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        }
    }

    /**
     * Rebuilt on each draw so it follows the current height and color.
     */
    private fun applyGradient() {
        val gradient = LinearGradient(
            0f, 0f, height.toFloat(), 0f,
            intArrayOf(
                ColorUtils.setAlphaComponent(color, 77),
                ColorUtils.setAlphaComponent(color, 0)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        val matrix = Matrix()
        gradient.getLocalMatrix(matrix)
        // The gradient is laid out horizontally from 0 to height, and a 90 degree rotation about
        // the origin turns it vertical, fading from alpha 77 at the top to transparent at the
        // bottom.
        matrix.setRotate(90f)
        gradient.setLocalMatrix(matrix)
        fillPaint.shader = gradient
    }

    private fun buildCurvePath() {
        if (yScales.isEmpty()) return

        linePath.reset()
        fillPath.reset()

        // Integer division, so 1000 px with 4 values gives 333 and the last point lands at 999,
        // not at the right edge.
        val xInterval = measuredWidth / max(yValues.size - 1, 1)
        val end = yScales.last()
        val bottom = yScales.first()
        // Example: height 600 and textSize 30 with enableX give baselines 30, 220, 410, 600; with
        // offset 200, yRange is 370.
        val yRange = end - bottom - offset

        points.clear()

        var lastX = 0f
        for (i in yValues.indices) {
            val x = i * xInterval
            // With the numbers above, the maximum maps to 600 - 370 - 200 = 30 (the top baseline),
            // half of it to 215, and 0 to 400, offset above the bottom.
            var y = end - (yValues[i].value / maxYValue) * yRange - offset
            // A zero maximum makes the division NaN, so y is replaced with the bottom baseline.
            if (maxYValue == 0f) y = end

            if (i == 0) {
                linePath.moveTo(x.toFloat(), y)
                fillPath.moveTo(x.toFloat(), y)
            } else {
                linePath.lineTo(x.toFloat(), y)
                fillPath.lineTo(x.toFloat(), y)
            }

            lastX = x.toFloat()
            points.add(CurvePoint(x.toFloat(), y))
        }

        // Drops from the last point to y = end - bottom (570 in the example), back to x 0, and
        // closes the area under the curve.
        fillPath.lineTo(lastX, offset + yRange)
        fillPath.lineTo(0f, yRange + offset)
        fillPath.close()
    }

    private fun buildXLabels() {
        if (xValues.isEmpty()) return

        val y = measuredHeight - labelMetrics.bottomOffset()
        // Divides by the count rather than count minus one, so label i sits at i * interval + 20
        // and does not share x with point i.
        val interval = measuredWidth / xValues.size

        xValues.forEachIndexed { index, item ->
            if (xLabelFilter(item)) {
                textPaint.measureText(item.label)
                xLabels.add(XLabel(item.label, index * interval + 0 + 20f, y))
            }
        }
    }

    private fun buildYLabels() {
        if (yValues.isEmpty()) return
        // Reserves room at the top equal to one text height when x labels are shown.
        val bottom = if (enableX) textPaint.textSize else 0f

        labelMetrics.resetLayout()
        labelMetrics.bottomOffset()
        textPaint.fontMetrics.descent
        val baseY = height - bottom
        yLabelTexts.indices.forEach { index ->
            val baseline = baseY / 3f * index + bottom
            if (index < yValues.size) yLabels.add(YLabel(yValues[index].value, (measuredWidth - paddingEnd).toFloat(), baseline - bottom / 2))
            yScales.add(baseline)
        }
    }

    /**
     * Examples: 25000 gives "2.50w", 1500 gives "1.50k", 12.3 gives "12.30"; the decimal mark
     * follows the default locale.
     */
    private fun formatValue(value: Float): String {
        return when {
            value >= 10000 -> {
                String.format("%.2f", value / 1000 / 10f) + "w"
            }

            value >= 1000 -> {
                String.format("%.2f", value / 100 / 10f) + "k"
            }

            else -> {
                String.format("%.2f", value)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (enableX) {
            xLabels.forEach {
                canvas.drawText(it.text, it.x, it.y, textPaint)
            }
        }

        if (enableY) {
            points.forEachIndexed { index, point ->
                val value = yValues[index].value
                if (value != 0f) {
                    // Zero values get no text; the text is placed 30 px left of and 10 px above
                    // its point.
                    canvas.drawText(formatValue(value), point.x - 30, point.y - 10, textPaint)
                }
            }
        }

        if (enableDashLine) canvas.drawLine(0f, (height / 2.0).toFloat(), width.toFloat(), (height / 2.0).toFloat(), dashPaint)

        // The fill goes down before the line so the stroke stays on top of the gradient.
        applyGradient()
        canvas.drawPath(fillPath, fillPaint)
        canvas.drawPath(linePath, linePaint)
    }

    /**
     * Takes the spec sizes as given whatever the mode, so wrap_content fills the space the parent
     * offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Copies are passed because setData clears xValues and yValues before refilling them from
        // its arguments.
        if (xValues.isNotEmpty() || yValues.isNotEmpty()) setData(ArrayList(xValues), ArrayList(yValues))
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * -1 while undecided, 0 for a horizontal drag, 1 for a vertical one.
     */
    private var scrollAxis = -1
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enablePan) return super.onTouchEvent(event)
        // The cast requires the parent to be a LineChartGroup.
        val parentView = parent as LineChartGroup
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollAxis = -1
                downX = event.x
                downY = event.y
                // Claims the gesture so later MOVE events arrive here.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (scrollAxis == -1) {
                    val dy = abs(event.y - downY)
                    if (dy > touchSlop) scrollAxis = 1
                    val dx = abs(event.x - downX)
                    if (dx > touchSlop) {
                        // Checked after the vertical test, so a move past the slop on both axes
                        // counts as horizontal.
                        scrollAxis = 0
                        if (event.x >= plotStartX) {
                            parentView.showLayerAt(event.x.toInt())
                        }
                    }
                }
                // Only a horizontal drag keeps the parent from intercepting, leaving vertical
                // scrolling to it.
                parentView.requestDisallowInterceptTouchEvent(scrollAxis == 0)
                if (scrollAxis == -1) return false

                if (event.x >= plotStartX && event.x <= measuredWidth - paddingEnd) {
                    val plotWidth = measuredWidth - paddingEnd - plotStartX
                    // Example: plotWidth 1000 with 5 values gives 250; a touch 380 px past
                    // plotStartX yields 1.52, rounded to index 2, which also indexes yValues, so
                    // both lists must be at least that long.
                    val xInterval = plotWidth / max(xValues.size - 1, 1)
                    val position = ((event.x - plotStartX) / xInterval)
                    if (position.roundToInt() >= xValues.size) return true
                    parentView.updateLayer(
                        event.x.toInt(),
                        xValues[position.roundToInt()].label,
                        yValues[position.roundToInt()].value.toString(),
                        true
                    )
                    invalidate()
                }
                downX = event.x
                downY = event.y
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Falls through to super after hiding the layer.
                parentView.hideLayer()
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    private fun buildYLabelTexts() {
        yLabelTexts.clear()
        // Texts run top to bottom; a maximum of 900 gives "900.00", "600.00", "300.00", then "0".
        if (maxYValue == 0f) {
            yLabelTexts.add("0")
            yLabelTexts.add("0")
            yLabelTexts.add("0")
        } else {
            yLabelTexts.add(formatValue(maxYValue))
            yLabelTexts.add(formatValue((maxYValue / 3 * 2)))
            yLabelTexts.add(formatValue((maxYValue / 3)))
        }
        yLabelTexts.add("0")
    }

    private fun computeMaxY() {
        maxYValue = 0f
        yValues.forEach { item ->
            val text = item.format(1)
            textPaint.measureText(text)
            labelMetrics.measureStart()
            labelMetrics.measureEnd()
            maxYValue = max(item.value, maxYValue)
        }
    }

    /**
     * Both paints get a dash whose on and off lengths equal the path length, composed with 30 px
     * rounded corners applied before the dash.
     */
    private fun startDashAnimation() {
        val cornerLine = CornerPathEffect(30f)
        val cornerFill = CornerPathEffect(30f)

        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            val fillPathLength = PathMeasure(fillPath, false).length
            // A zero duration makes the animator jump to its end value, so the listener runs with
            // phase 0 and the first dash covers the whole path.
            duration = 0
            addUpdateListener { animation ->
                val phase = animation.animatedValue as Float

                // 曲线动画
                val lineDash = DashPathEffect(
                    floatArrayOf(pathLength, pathLength),
                    pathLength * phase
                )
                linePaint.pathEffect = ComposePathEffect(lineDash, cornerLine)

                // 阴影动画
                val fillDash = DashPathEffect(
                    floatArrayOf(fillPathLength, fillPathLength),
                    phase * fillPathLength
                )
                fillPaint.pathEffect = ComposePathEffect(fillDash, cornerFill)

                invalidate()
            }
        }

        animator.start()
    }

    fun setData(xs: List<XData>, ys: List<YData>) {
        linePaint.color = color

        xValues.clear()
        xValues.addAll(xs)
        yValues.clear()
        yValues.addAll(ys)

        textPaint.color = ContextCompat.getColor(context, R.color.text_secondary_color)
        textPaint.textSize = labelMetrics.textSize()
        dashPaint.color = color
        computeMaxY()
        buildYLabelTexts()

        // These lists are appended to by the build steps, so clearing them keeps a repeated
        // setData from stacking labels and shifting the first and last baselines.
        yScales.clear()
        xLabels.clear()
        pendingLabels.clear()
        yLabels.clear()
        buildYLabels()
        buildXLabels()
        buildCurvePath()

        // Measured on the straight-segment path before the corner effect is applied; the dash uses
        // it as its length.
        val pathMeasure = PathMeasure(linePath, false)
        pathLength = pathMeasure.length
        startDashAnimation()
    }
}
