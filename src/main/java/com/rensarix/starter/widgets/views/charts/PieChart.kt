/*
 * Draws an animated pie chart with an optional legend and a percentage label on each slice.
 * setData stores the items, recalculate derives the total and a colour per index, and
 * startAnimation drives animationProgress from 0 to 1 so onDraw grows the sectors. onMeasure must
 * run before drawing, because it decides the view size and lays out the pie centre, radius and
 * legend rectangle in pieGeometry, which onDraw then reads. The colors list is kept index-aligned
 * with pieData.
 */
package com.rensarix.starter.widgets.views.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rensarix.base_source.R
import com.rensarix.starter.R.styleable
import java.util.Random
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import unnamed.PieChartData
import unnamed.PieGeometry

class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // 当前绘制半径
    private var radius = 0f

    // 总量
    private var total = 0f

    /**
     * Ranges from 0 to 1 and scales only the sector sweep angles; the percentage labels are always
     * placed at the final angles.
     */
    private var animationProgress = 0f

    /**
     * Set in onMeasure to half the descent of the legend text size, and subtracted from each
     * legend baseline.
     */
    var textLineSpaceOffset = 0f

    private val colors = ArrayList<Int>()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val startAngle = -90f

    private val pieGeometry = PieGeometry()

    private var showLabels = true

    private var itemSpacing = resources.getDimension(R.dimen.dp12)

    private var percentTextSize = resources.getDimension(R.dimen.dp18)

    private var lineWidth = resources.getDimension(R.dimen.dp8)

    private var labelOffset = resources.getDimension(R.dimen.dp8)

    private var labelTextSize = resources.getDimension(R.dimen.dp12)

    private var labelMargin = resources.getDimension(R.dimen.dp12)

    private var maxLabelLength = 5

    private var textColor: Int = Color.WHITE

    /**
     * Indices 0 to 8 map to fixed colour resources. Any later index gets a new random colour each
     * time recalculate runs, so it can change on every setData.
     */
    private fun getSliceColor(i: Int): Int {
        when (i) {
            0 -> { return resources.getColor(R.color.pie_color_0)}
            1 -> { return resources.getColor(R.color.pie_color_1)}
            2 -> { return resources.getColor(R.color.pie_color_2) }
            3 -> { return resources.getColor(R.color.pie_color_3) }
            4 -> { return resources.getColor(R.color.pie_color_4) }
            5 -> { return resources.getColor(R.color.pie_color_5) }
            6 -> { return resources.getColor(R.color.pie_color_6) }
            7 -> { return resources.getColor(R.color.pie_color_7) }
            8 -> { return resources.getColor(R.color.pie_color_8) }
            else -> {
                val rnd = Random()
                return Color.rgb(
                    rnd.nextInt(256), rnd.nextInt(256),
                    rnd.nextInt(256)
                )
            }
        }
    }

    /**
     * The share of the longer side given to the pie when labels are shown; the legend takes the
     * remaining third.
     */
    private val sizeRatio = 2f / 3f

    private val pieData = arrayListOf<PieChartData>()

    init {
        // 读自定义属性
        context.obtainStyledAttributes(attrs, styleable.PieChart).apply {
            // The indices are positions in the PieChart styleable array, so they must match the
            // attribute order declared there.
            maxLabelLength = getInt(6, maxLabelLength)
            labelOffset = getDimension(1, labelOffset)
            lineWidth = getDimension(2, lineWidth)
            labelTextSize = getDimension(4, labelTextSize)
            itemSpacing = getDimension(7, itemSpacing)
            labelMargin = getDimension(3, labelMargin)
            percentTextSize = getDimension(5, percentTextSize)
            showLabels = getBoolean(8, true)
            textColor = getColor(0, textColor)
            recycle()
        }

        recalculate()
    }

    /**
     * Copies the items, rebuilds the total and colours, and replays the grow animation.
     */
    fun setData(pies: List<PieChartData>) {
        pieData.clear()
        pieData.addAll(pies)
        recalculate()
        startAnimation()
    }

    // 重新计算总量和每项颜色
    fun recalculate() {
        total = 0f
        colors.clear()
        // onDraw reads colors[i] for every data index, so this must run after any change to
        // pieData.
        for (i in 0 until pieData.size) {
            val data = pieData[i]
            total += data.size
            colors.add(getSliceColor(i))
        }
    }

    // 开始动画
    fun startAnimation() {
        // 从0-1绘制扇形
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1000
        animator.addUpdateListener {
            animationProgress = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    /**
     * Builds a square swatch of side lineWidth whose bottom edge sits on the given y. For example,
     * with left 100, labelMargin 12 and lineWidth 8, it spans x 112 to 120 and y from top − 8 to
     * top.
     */
    private fun createLabelRect(left: Float, top: Float): RectF {
        return RectF(left + labelMargin, top - lineWidth, left + lineWidth + labelMargin, top + lineWidth - lineWidth)
    }

    // 正弦
    private fun sinDegrees(angle: Float) = sin(angle * PI / 180)

    // 余弦
    private fun cosDegrees(angle: Float) = cos(angle * PI / 180)

    /**
     * Uses two passes: the sectors and legend first, then the percentage text, so that the text is
     * drawn over every sector.
     */
    override fun onDraw(canvas: Canvas) {
        var start = startAngle

        textPaint.color = ContextCompat.getColor(context, R.color.picker_text)
        // 计算间距
        val space = max(labelTextSize, lineWidth) + itemSpacing / 2f
        textPaint.textSize = labelTextSize

        // 绘制扇形和图例
        for (i in 0 until pieData.size) {
            // 设置扇形画笔颜色
            sectorPaint.color = colors[i]
            // 当前扇形角度(随动画进度变化)
            val slice = 360f * pieData[i].size / total * animationProgress
            canvas.drawArc(pieGeometry.getArcRect(), start, slice, true, sectorPaint)
            start += slice
            // 绘制图例和标记
            if (showLabels) {
                // 图例矩阵
                val labelYOffset = (pieGeometry.getLegendRect().top + pieGeometry.getLegendRect().bottom) /
                        2f + (i - pieData.size / 2) * space + labelTextSize / 2f

                // 绘制矩形
                canvas.drawRect(
                    createLabelRect(pieGeometry.getLegendRect().left, labelYOffset),
                    sectorPaint
                )

                // 绘制图例标签
                // 标签长度
                var drawText = pieData[i].category
                // Labels longer than maxLabelLength are cut and suffixed, so with a limit of 5,
                // "Category" becomes "Categ...".
                if (drawText.length > maxLabelLength) {
                    drawText = drawText.substring(0, maxLabelLength) + "..."
                }
                canvas.drawText(drawText,
                    pieGeometry.getLegendRect().left + lineWidth + labelOffset + labelMargin,
                    labelYOffset - textLineSpaceOffset + 5,
                    textPaint)
            }
        }

        // 百分数
        start = startAngle
        textPaint.color = ContextCompat.getColor(context, R.color.text_on_color)
        textPaint.textSize = percentTextSize
        for (i in 0 until pieData.size) {
            // 当前扇形所占角度
            val slice = 360f * pieData[i].size / total
            // 扇形中间点和百分比位置
            val medium = start + slice / 2f + startAngle

            // 百分比
            val percent = String.format("%.2f%s", 100 * pieData[i].size / total, "%")
            val measureText = textPaint.measureText(percent)

            // 指定圆心和半径计算
            canvas.drawText(percent,
                (pieGeometry.getCenterX() - sinDegrees(medium) * radius - measureText/2).toFloat(),
                (pieGeometry.getCenterY() + cosDegrees(medium) * radius + labelTextSize/2).toFloat(),
                textPaint)

            start += slice
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // 解析传递过来的尺寸模式
        val measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        // 最终宽高
        val width: Int
        val height: Int

        // 根据解析的宽高的模式和传递过来的宽高的尺寸来重新调整宽高
        // 如果高度不小于宽度且不是精确模式
        if (measureHeight >= measureWidth && heightMode != MeasureSpec.EXACTLY) {
            // 如果显示图例标签 就按比例缩小
            height = if (showLabels) (measureWidth * sizeRatio).toInt() else measureWidth
        } else height = measureHeight

        // When the space is wide and the width is free, the width follows the height: a height of
        // 600 with labels gives 900.
        if (measureHeight < measureWidth && widthMode != MeasureSpec.EXACTLY)
            width = if (showLabels) (height / sizeRatio).toInt() else height
        else width = measureWidth

        // 画图
        // 绘图有限宽 重新调整
        if (width > height) {
            if (showLabels) {
                // 显示标签
                val tempWidth = (width * sizeRatio).toInt()
                val smallSize = min(tempWidth, height)
                pieGeometry.setRadius((smallSize - itemSpacing * 2f) / 2f) // 饼半径
                pieGeometry.setCenterX(sizeRatio * width / 2f) // 原点x

                pieGeometry.setCenterY(height / 2f)
                pieGeometry.getLegendRect().left = sizeRatio * width
                pieGeometry.getLegendRect().right = width.toFloat()
                pieGeometry.getLegendRect().top = 0f
                pieGeometry.getLegendRect().bottom = height.toFloat()
            } else {
                // 不显示标签
                val smallSize = min(width, height)
                // 不显示标签
                pieGeometry.setRadius((smallSize - itemSpacing * 2f) / 2f) // 饼半径
                pieGeometry.setCenterX(width / 2f) // 圆心x
                pieGeometry.setCenterY(height / 2f)
            }
        } else {
            // 绘图有限高 重新调整
            if (showLabels) {
                // 绘图尺寸小
                val smallSize = min((height * sizeRatio).toInt(), width)
                // 是否控制在显示的图例标签高度内
                pieGeometry.setRadius((smallSize - itemSpacing * 2f) / 2f) // 饼半径
                pieGeometry.setCenterY(height * sizeRatio / 2f) // 原点Y
                pieGeometry.setCenterX(width / 2f) // 圆心x
                pieGeometry.getLegendRect().left = 0f
                pieGeometry.getLegendRect().right = width.toFloat()
                pieGeometry.getLegendRect().top = height * sizeRatio
                pieGeometry.getLegendRect().bottom = height.toFloat()
            } else {
                val smallSize = min(width, height)
                // 不显示标签
                pieGeometry.setRadius((smallSize - itemSpacing * 2f) / 2f) // 饼半径
                pieGeometry.setCenterX(width / 2f) // 圆心x
                pieGeometry.setCenterY(height / 2f)
            }
        }
        // The sector arcs extend itemSpacing beyond the pie radius. updateArcRect is called last,
        // after the centre, radius and arc radius are all set.
        pieGeometry.setArcRadius(pieGeometry.getRadius() + itemSpacing)
        pieGeometry.updateArcRect()
        radius = pieGeometry.getRadius() * sizeRatio

        textPaint.textSize = labelTextSize
        val fm = textPaint.fontMetrics
        // Computed from the legend text size so that it matches the textSize that onDraw uses for
        // the legend rows.
        textLineSpaceOffset = (fm.descent) / 2

        setMeasuredDimension(width, height)
    }
}
