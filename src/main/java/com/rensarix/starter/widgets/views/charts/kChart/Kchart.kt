/*
 * Draws one or more series as lines over dashed horizontal grid lines, with scale labels down the
 * left and category labels along the bottom, and animates each line being traced in. The init
 * block calls configure, which finds the top scale value, styles the paints and makes one empty
 * Path per series. onMeasure then sizes the view, stores grid positions in helper and calls
 * measurePaths, which builds the paths, records their lengths and starts the animation. onDraw
 * only reads helper, paths and paintCharts, so it depends on that order.
 */
package com.rensarix.starter.widgets.views.charts.kChart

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
import android.view.View

import com.rensarix.base_source.debug.Logger

import java.util.Random

import unnamed.ChartHelper

class Kchart : View {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)//文字画笔
    private val paintCharts = ArrayList<Paint>()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)//网格画笔
    private val aspectRatio = 9f / 16f//宽高比
    var textSize = 50f //文本大小
    var textColor = Color.BLACK //文本颜色
    var bottomMargin = 20f //水平轴文本和水平轴的间隔
    var horizontalMargin = 20f//左右的边距
    var fontDescent = 0f//文字的descend值
    private var helper = ChartHelper()
    private val paths = ArrayList<Path>()
    private val pathLengths = ArrayList<Float>()
    /**
     * Each label gets one x position, so no series may have more values than there are labels.
     */
    var labels = ArrayList<String>()

    /**
     * One list per series; series i is drawn with paths[i] and paintCharts[i].
     */
    val datas = ArrayList<List<Float>>()

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attr,
        defStyleAttr
    )

    /**
     * Rounds the largest value down to a multiple of ten and adds ten, so 47.3 gives 50 and an
     * exact 50 gives 60; the smallest value becomes the bottom of the scale.
     */
    private fun getMaxValue(): Float {
        var maxValue = 0f
        var minValue = 1000000000f
        datas.forEach { data ->
            data.forEach { value ->
                maxValue = Math.max(value, maxValue)
                minValue = Math.min(value, minValue)
            }
        }
        val newValue = (maxValue.toInt() / 10) * 10 + 10f
        val longestLabel = labels.fold("") { acc, s ->
            if (acc.length < s.length) s else acc
        }
        helper.longestLabel = longestLabel
        helper.minValue = minValue
        // Truncated to Int. For example, top 50, min 5 and five lines give 45 / 4 = 11.25, stored
        // as 11. The scale labels in onDraw use the exact step instead.
        helper.valueStep = ((newValue - minValue) / (helper.lineCount - 1)).toInt()
        return newValue
    }

    //计算绘制的路径参数
    fun measurePaths() {
        pathLengths.clear()
        for (i in datas.indices) {
            val data = datas[i]
            // paths must already hold one entry per series, so configure has to run again after
            // datas is filled.
            val path = paths[i]
            path.reset()
            for (j in data.indices) {
                val x = helper.horizontalPoints[j]
                // Values map linearly from the bottom grid line (minValue) up by chartHeight
                // (maxValue): with min 5, max 50 and chartHeight 450, the value 27.5 gives a = 0.5
                // and sits 225 px above the bottom line.
                val a = (data[j] - helper.minValue) / (helper.maxValue - helper.minValue)
                val b = a * helper.chartHeight
                val y = helper.verticalPoints[helper.lineCount - 1] - b
                if (j == 0) {
                    path.moveTo(x, y)
                } else {
                    path.lineTo(x, y)
                }
            }
            val pm = PathMeasure(path, false)
            pathLengths.add(pm.length)
        }
        // Runs on every measure pass, so each pass restarts the animation with new colours.
        startAnimation()
    }


    //创建画笔、最大值、最小值等
    fun configure() {
        // Must be set before onMeasure, which measures the width of this value's text.
        helper.maxValue = getMaxValue()
        //配置画笔
        linePaint.style = Paint.Style.STROKE//STROKE描边，FILL填充
        linePaint.strokeCap = Paint.Cap.ROUND//画笔样式
        linePaint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        textPaint.textSize = textSize  //绘制字体大小
        textPaint.color = textColor
        createPaths()
    }

    //创建路径
    fun createPaths() {
        paths.clear()
        for (i in datas.indices) {
            val path = Path()
            paths.add(path)
        }
    }

    //生成随机颜色
    fun randomColor(): Int {
        return Random().let { random ->
            Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256))
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (datas.isEmpty()) {
            return
        }
        //绘制刻度
        for (i in 0 until helper.lineCount) {
            // y is an offset in data units from the top value, not a pixel; with max 50, min 5 and
            // five lines the labels read 50, 38.75, 27.5, 16.25, 5.
            val y = i * (helper.maxValue - helper.minValue) / (helper.lineCount - 1)
            // The x centres the text in the gutter left of the first point, whose width is
            // paddingLeft + leftTextMaxWidth + 2 * horizontalMargin; the baseline drops half a
            // text size below the line, less the descent, to roughly centre it.
            val w = textPaint.measureText((helper.maxValue - y).toString())
            //绘制左侧刻度
            canvas.drawText(
                (helper.maxValue - y).toString(),
                (paddingLeft + helper.leftTextMaxWidth + 2 * horizontalMargin - w) / 2,
                helper.verticalPoints[i] + (textSize / 2) - fontDescent,
                textPaint
            )

            //绘制刻度线
            canvas.drawLine(
                helper.horizontalPoints[0],
                helper.verticalPoints[i],
                measuredWidth - paddingRight - helper.bottomTextMaxWidth / 2,
                helper.verticalPoints[i],
                linePaint
            )
        }

        //绘制水平轴文本
        labels.forEachIndexed { index, value ->
            val w = textPaint.measureText(value)
            // Each label is centred on its x point, with its descent kept above the bottom
            // padding.
            canvas.drawText(
                value,
                helper.horizontalPoints[index] - w / 2,
                measuredHeight - paddingBottom - fontDescent,
                textPaint
            )
        }

        for (i in 0 until paths.size) {
            canvas.drawPath(paths[i], paintCharts[i])
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // Only the height mode is checked, and the width is taken as given; without an exact
        // height, width 1080 gives (1080 * 9 / 16).toInt() = 607.
        val measuredHeight = when (mode) {
            MeasureSpec.EXACTLY -> {//所需精确大小的自定义视图。在这里，属性的值
                // layout_width或layout_height指定自定义视图的精确大小。
                height
            }
            else -> {
                (width * aspectRatio).toInt()
            }
        }

        setMeasuredDimension(width, measuredHeight)
        //文字的descent值
        fontDescent = textPaint.fontMetrics.descent

        // tSize reserves half a text height above the top line for its label, and a full text
        // height plus descent and bottomMargin below the bottom line for the x labels.
        val tSize = textSize

        //y轴刻度文本最大宽度
        val leftTextMaxWidth = textPaint.measureText((helper.maxValue.toString()))

        // The top value's text width sets the left gutter.
        helper.leftTextMaxWidth = leftTextMaxWidth

        //x轴刻度文本最大宽度
        val bottomTextMaxWidth =
            textPaint.measureText(helper.longestLabel)

        // Half the longest label's width stays free at the right so the last label fits.
        helper.bottomTextMaxWidth = bottomTextMaxWidth

        //图表的宽度
        val chartWidth =
            (measuredWidth - (paddingRight + bottomTextMaxWidth / 2) - (paddingLeft + leftTextMaxWidth + 2 * horizontalMargin))

        //图表的高度
        val chartHeight = measuredHeight - (paddingTop + tSize / 2) -
                (paddingBottom + tSize + fontDescent + bottomMargin)

        //x轴的起始位置
        val xFirstPoint = paddingLeft + leftTextMaxWidth + 2 * horizontalMargin
        Logger.i("x第一个点:$xFirstPoint")

        //偏移距离
        val shiftDistance = chartWidth / (labels.size - 1)
        Logger.i("偏移距离：$shiftDistance")
        helper.horizontalPoints.clear()
        labels.indices.forEach { i ->
            helper.horizontalPoints.add(xFirstPoint + (i * shiftDistance))
        }

        //y轴的起始位置
        val yFirstPoint = paddingTop + tSize / 2
        Logger.i("y第一个点:$yFirstPoint")

        val yShiftDistance = chartHeight / (helper.lineCount - 1)
        helper.verticalPoints.clear()
        // Index 0 is the top line (maxValue) and the last index the bottom (minValue), which
        // measurePaths uses as its baseline.
        helper.verticalPoints.addAll((0 until helper.lineCount).map { it * yShiftDistance + yFirstPoint })

        helper.chartHeight = chartHeight
        helper.chartWidth = chartWidth

        measurePaths()
    }

    fun startAnimation() {
        // Paints are rebuilt with new random colours and a 6 px round stroke on every call.
        paintCharts.clear()
        paths.indices.forEach {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)//线画笔
            paint.style = Paint.Style.STROKE//STROKE描边，FILL填充
            paint.strokeWidth = 6f
            paint.strokeCap = Paint.Cap.ROUND//画笔样式
            paint.color = randomColor()
            paintCharts.add(paint)
        }
        val cornerPathEffect = CornerPathEffect(30f)
        // Each line's dash has on and off lengths equal to its length L, with phase ratio * L; as
        // ratio falls from 1 to 0 over 2000 ms the drawn part grows from the start, e.g. L 1000
        // and ratio 0.25 give phase 250 and the first 750 px shown.
        ValueAnimator.ofFloat(1f, 0f).setDuration(2000).apply {
            addUpdateListener {
                val raio = it.animatedValue as Float
                for (i in pathLengths.indices) {
                    val dashPathEffect =
                        DashPathEffect(floatArrayOf(pathLengths[i], pathLengths[i]), raio * pathLengths[i])
                    paintCharts[i].pathEffect = ComposePathEffect(dashPathEffect, cornerPathEffect)
                }
                invalidate()
            }
            start()
        }
    }

    /**
     * Property initializers run first, so datas is still empty here and no paths are created.
     */
    init {
        configure()
    }
}
