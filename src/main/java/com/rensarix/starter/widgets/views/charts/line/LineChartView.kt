/*
 * Draws a single-series line chart with dashed horizontal grid lines, four y-axis labels, filtered
 * x-axis labels and a line that is revealed by an animation. setData copies the values and then
 * rebuilds every derived list in a fixed order, because each step reads what the step before it
 * stored. It ends by measuring the path and starting the reveal animation. onSizeChanged runs
 * setData again, since every position depends on the measured size, and onDraw only paints the
 * lists that were built. A move that passes the touch slop horizontally is kept from the parent
 * LineChartGroup and reported to it as the nearest data point.
 */
package com.rensarix.starter.widgets.views.charts.line

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.rensarix.starter.R
import unnamed.LineItem
import unnamed.XData
import unnamed.XLabel as TextItem
import unnamed.YData
import kotlin.math.max
import kotlin.math.roundToInt

class LineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Largest y value, set by measureYAxis. It stays 0 when no value is positive, and the line is
     * then drawn flat on the bottom grid line.
     */
    private var maxY: Float = 0f

    /**
     * Pixel width of the widest y text plus horizontal padding. The grid, the points and the x
     * labels all start to the right of it.
     */
    private var yAxisWidth = 0

    /**
     * While the direction is still undecided, these keep the ACTION_DOWN position, because the
     * undecided branch returns before they are updated.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private val padding = ChartPadding()
    /**
     * The height is this fraction of the width, so a view 400 px wide is measured 300 px tall.
     */
    private val aspectRatio = 0.75F
    private val xValues = mutableListOf<XData>()
    private val yValues = mutableListOf<YData>()
    private val yLabels = mutableListOf<String>()
    /**
     * The vertical pixel position of each grid line, from top to bottom. buildLinePath uses the
     * first and the last entry as the bounds of the plot.
     */
    private val yScales = mutableListOf<Float>()
    private val yLabelItems = mutableListOf<TextItem>()
    private val xLabelItems = mutableListOf<TextItem>()
    private val gridLines = mutableListOf<LineItem>()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)   // 20f为虚线的长度，20f为虚线的间隔，0f为相位偏移
    }

    /**
     * One length per path. startDrawAnimation turns each one into a dash pattern.
     */
    private val pathLengths = arrayListOf<Float>()

    /**
     * Decides which x values get a label. Points are still plotted for every value, and the index
     * keeps advancing, so the labels that are shown stay above their points.
     */
    var xLabelFilter: (XData) -> Boolean = { true }

    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * NONE until a move passes touchSlop. After that it stays on V_SCROLL or H_SCROLL until the
     * next ACTION_DOWN.
     */
    private var touchMode = NONE


    private fun measureYAxis() {
        maxY = 0F
        yAxisWidth = 0
        yValues.forEach {
            // yAxisWidth is reset on each call, so it fits the current values.
            yAxisWidth =
                max(
                    (textPaint.measureText(it.format(1)) + padding.start() + padding.end()).toInt(),
                    yAxisWidth
                )
            // Negative values never raise maxY above its start of 0.
            maxY = max(it.value, maxY)
        }
    }

    private val path = Path()

    /**
     * Needs yScales from buildYGrid. It maps a value of 0 to the bottom grid line and maxY to the
     * top one: with the lines at 40 and 280 and maxY 300, a value of 150 lands at 280 - 0.5 * 240
     * = 160.
     */
    private fun buildLinePath() {
        if (yScales.isEmpty()) {
            return
        }
        path.reset()
        // Spreads the points evenly over the plot width. With width 1000, yAxisWidth 80, 40 px of
        // padding and seven points, the step is 880 / 6 ≈ 146.7. The max(..., 1) keeps a single
        // point from dividing by zero.
        val stepX = (measuredWidth - paddingEnd - yAxisWidth - padding.start() - padding.end()) / max(yValues.size - 1, 1).toFloat()
        val minScale = yScales[0]
        val maxScale = yScales[yScales.size - 1]
        val dd = maxScale - minScale
        yValues.forEachIndexed { index, yData ->
            val x = (index * stepX) + yAxisWidth + padding.end() + padding.start()
            val y = maxScale - ((yData.value / maxY) * dd)
            if (index == 0) {
                // When maxY is 0, value / maxY gives NaN, so the point is pinned to the bottom
                // grid line instead.
                path.moveTo(x, if (maxY == 0F) maxScale else y)
            } else {
                path.lineTo(x, if (maxY == 0F) maxScale else y)
            }
        }
    }

    private fun buildXLabels() {
        if (xValues.isEmpty()) {
            return
        }

        // Every x label shares one baseline at the bottom padding edge.
        val y = measuredHeight - padding.bottom()
        val xOffset = yAxisWidth + padding.start() + padding.end()
        val stepX = (measuredWidth - paddingEnd - xOffset) / max(xValues.size - 1, 1)

        xValues.forEachIndexed { index, xData ->
            if (xLabelFilter(xData)) {
                // Half the text width is subtracted so that each label is centred on its point.
                val xCenter = textPaint.measureText(xData.label) / 2
                xLabelItems.add(TextItem(xData.label, xOffset + (index * stepX) - xCenter, y))
            }
        }
    }

    /**
     * Places one row per y label at index * h / 3 + textSize. If h is 240 and textSize is 30, the
     * rows fall at 30, 110, 190 and 270, and each grid line and scale sits half a text height
     * above its row.
     */
    private fun buildYGrid() {
        if (yValues.isEmpty()) {
            return
        }
        val top = padding.top() + textPaint.textSize + padding.bottom() + textPaint.fontMetrics.descent
        val h = measuredHeight - top
        yLabels.forEachIndexed { index, text ->
            val textWidth = textPaint.measureText(text) / 2
            val scaleY = ((h / 3) * index) + textPaint.textSize
            yLabelItems.add(
                TextItem(
                    text,
                    (yAxisWidth / 2f) - textWidth + padding.start(),
                    scaleY - textPaint.fontMetrics.descent
                )
            )
            gridLines.add(
                LineItem(
                    yAxisWidth + padding.start() + padding.end(),
                    (measuredWidth - paddingEnd).toFloat(),
                    scaleY - textPaint.textSize / 2
                )
            )
            yScales.add(scaleY - textPaint.textSize / 2)
        }
    }

    /**
     * Seven labelled points, all 0, so an empty chart still shows a flat line and "0" labels.
     */
    private fun loadSampleData() {
        val xArray = arrayOf(
            XData("1"), XData("5"), XData("10"), XData("15"),
            XData("20"), XData("25"), XData("30")
        )
        val yArray = arrayOf(
            YData(0f), YData(0F), YData(0f), YData(0f),
            YData(0f), YData(0f), YData(0f)
        )
        setData(xArray.toList(), yArray.toList())
    }

    override fun onDraw(canvas: Canvas) {
        if (xValues.isEmpty()) {
            // setData rebuilds every list and starts the reveal animation before the drawing
            // below.
            loadSampleData()
        }
        xLabelItems.forEach {
            canvas.drawText(it.text, it.x, it.y, textPaint)
        }
        yLabelItems.forEach {
            canvas.drawText(it.text, it.x, it.y, textPaint)
        }
        gridLines.forEach {
            canvas.drawLine(it.xLeft, it.y, it.xRight, it.y, gridPaint)
        }
        canvas.drawPath(path, linePaint)
    }

    /**
     * Ignores the height spec and the spec modes. The height always follows the width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = (width * aspectRatio).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (xValues.isNotEmpty()) {
            // The lists are copied with toList because setData clears its own lists before adding
            // the new ones; passing them directly would empty them.
            setData(xValues.toList(), yValues.toList())
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Throws ClassCastException if the view is placed in any other parent.
        val parent = parent as LineChartGroup

        if (event.action == MotionEvent.ACTION_DOWN) {
            touchMode = NONE
            lastTouchX = event.x
            lastTouchY = event.y
            // Returning true on ACTION_DOWN keeps the later events of the gesture coming to this
            // view.
            return true
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // 触摸方向未定
            if (touchMode == NONE) {
                // 锁定方向
                if (Math.abs(event.y - lastTouchY) > touchSlop) {
                    touchMode = V_SCROLL
                }

                // Checked after the vertical test, so a move that passes the slop on both axes
                // becomes H_SCROLL.
                if (Math.abs(event.x - lastTouchX) > touchSlop) {
                    touchMode = H_SCROLL
                    if(event.x >= yAxisWidth) {
                        parent.showLayerAt(event.x.toInt())
                    }
                }
            }

            // Only a horizontal gesture is kept from the parent. A vertical one lets the ancestors
            // intercept it and scroll.
            parent.requestDisallowInterceptTouchEvent(touchMode == H_SCROLL)

            // 不能处理不能识别的滚动方向
            if (touchMode == NONE) {
                return false
            }

            val xOffset = yAxisWidth + padding.start() + padding.end()

            // 超出边界不处理
            if(event.x >= xOffset && event.x <= measuredWidth - paddingEnd) {
                // Rounds to the nearest point. With a step of 146.7, a touch 300 px right of
                // xOffset gives 2.05, which is index 2.
                val stepX = (measuredWidth - paddingEnd - xOffset) / (xValues.size - 1).toFloat()
                val x = (event.x - xOffset) / stepX
                // 不处理负数
                if(x < 0) {
                    return false
                }
                if(x.roundToInt() >= xValues.size) {
                    return true
                }
                parent.updateLayer(event.x.toInt(), xValues[x.roundToInt()].label, yValues[x.roundToInt()].value.toString())
                invalidate()
            }

            lastTouchX = event.x
            lastTouchY = event.y
            return true
        } else if (event.action == MotionEvent.ACTION_CANCEL
            || event.action == MotionEvent.ACTION_UP
        ) {
            // The touch ends here, then falls through to the default handling.
            parent.hideLayer()
            invalidate()
        }
        return super.onTouchEvent(event)
    }

    /**
     * The order of the calls matters. The y-axis measure feeds the labels and the grid, and the
     * grid's yScales feed the path.
     */
    fun setData(xValues: List<XData>, yValues: List<YData>) {
        this.xValues.clear()
        this.xValues.addAll(xValues)
        this.yValues.clear()
        this.yValues.addAll(yValues)
        textPaint.color = resources.getColor(R.color.colorTextAssit)
        textPaint.textSize = padding.textSize()
        linePaint.color = resources.getColor(R.color.colorMainTone)
        measureYAxis()
        buildYLabelTexts()
        yScales.clear()
        xLabelItems.clear()
        yLabelItems.clear()
        gridLines.clear()
        buildYGrid()
        buildXLabels()
        buildLinePath()

        pathLengths.clear()
        // The path is built from a single moveTo, so the first contour is the whole line.
        pathLengths.add(PathMeasure(path, false).length)

        startDrawAnimation()
    }

    /**
     * Produces four labels from top to bottom: maxY, 2/3, 1/3 and 0. When maxY is 0, all four are
     * "0".
     */
    private fun buildYLabelTexts() {
        yLabels.clear()
        if (maxY == 0f) {
            yLabels.add("0")
            yLabels.add("0")
            yLabels.add("0")
        } else {
            yLabels.add(formatValue(maxY))
            yLabels.add(formatValue(maxY / 3 * 2))
            yLabels.add(formatValue(maxY / 3))
        }
        yLabels.add("0")
    }

    /**
     * Truncates through integer division before formatting: 12345 gives 12 / 10f and "1.2w", 2560
     * gives "2.5k", and 12.34 gives "12.3". The decimal mark follows the default locale.
     */
    private fun formatValue(value: Float): String {
        return if (value >= 10000) {
            "${"%.1f".format(value.toInt() / 1000 / 10f)}w"
        } else if (value >= 1000) {
            "${"%.1f".format(value.toInt() / 100 / 10f)}k"
        } else {
            "${"%.1f".format(value)}"
        }
    }

    /**
     * The dash and the gap are each as long as the whole path. As the phase falls from the length
     * to 0 over 1000 ms, the visible dash grows from nothing to the full line.
     */
    private fun startDrawAnimation() {
        // 平滑拐点
        val cornerPathEffect = CornerPathEffect(30f)
        // 线条渐现进场效果
        val animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(1000)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            for (index in pathLengths.indices) {
                val lenght = pathLengths[index]
                val effect = DashPathEffect(
                    floatArrayOf(lenght, lenght),
                    lenght * value
                )
                // ComposePathEffect applies the corner rounding first and then the dash.
                linePaint.pathEffect = ComposePathEffect(effect, cornerPathEffect)
            }

            invalidate()
        }
        animator.start()
    }

    /**
     * The touch direction states stored in touchMode.
     */
    companion object {
        private const val NONE = -1
        private const val H_SCROLL = 0
        private const val V_SCROLL = 1
    }
}
