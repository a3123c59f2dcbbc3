/*
 * Binds a grouped recycler list of asset line charts, where each child is one series of chart
 * points drawn as a curve. setData replaces the nested list and stores the period and range mode,
 * which bindChartHeader reads later to pick the points labelled period and period - 1 for the
 * header. buildChangeIndicator turns the direction and percent from calculateChange into a colour,
 * a triangle drawable and signed text, with the colour meaning reversed for credit cards. Tapping
 * a child passes its series to the callback. Colours and drawables are loaded in init, so they are
 * ready before any bind.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.rensarix.starter.R
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.rensarix.base_source.db.beans.CType
import com.rensarix.base_source.net.response.entity.AssetLineChartValue
import com.rensarix.starter.widgets.views.charts.curveLine.CurveLineChartView
import kotlin.math.abs
import unnamed.StatusLevel as LogLevel

class AssetChartAdapter(private val context: Context, val callback: (ArrayList<AssetLineChartValue>) -> Unit) : GroupedRecyclerViewAdapter(context) {
    /**
     * Three levels: groups, then the charts in each group, then the points of one chart;
     * groupPosition indexes the outer list and childPosition the middle one.
     */
    val items = ArrayList<ArrayList<ArrayList<AssetLineChartValue>>>()
    // label of the latest chart point; its predecessor is labelled period - 1
    private var period = 1
    /**
     * When this is false, bindChartHeader sets period to 12 before it compares points.
     */
    var useYearRange = true

    override fun getGroupCount() = items.size

    override fun getChildCount(groupPosition: Int) = items[groupPosition].size

    override fun onBindGroupViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val group = items[groupPosition]
        // An empty group leaves the header text unbound, so a recycled holder keeps the name it
        // showed before.
        if (group.size > 0) {
            var name = ""
            // The header name comes from the cType of the first point of the first chart; if that
            // chart has no points, the name is an empty string.
            val firstItem = group.first().firstOrNull()
            if (firstItem != null) {
                name = firstItem.cType.getPickerName()
            }
            holder?.setText(R.id.name, name)
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val item = items[groupPosition]
        val currentItems = item[childPosition]
        val firstItem: AssetLineChartValue? = currentItems.firstOrNull()
        firstItem?.also {
            holder?.setText(R.id.chartName, it.name)
        }
        bindChartHeader(currentItems, holder)
        // The listener captures this bind's series, so a recycled view reports the chart it was
        // most recently bound to.
        holder?.itemView?.setOnClickListener {
            callback.invoke(currentItems)
        }
    }

    /**
     * Filled by loadColors from init; reading a lateinit drawable before init has run would throw.
     */
    private var greenColor = 0
    private lateinit var upGreenImage: Drawable
    private lateinit var downRedImage: Drawable
    private var redColor = 0
    private lateinit var upRedImage: Drawable
    private lateinit var downGreenImage: Drawable

    init {
        loadColors()
    }

    private fun loadColors() {
        greenColor = ContextCompat.getColor(context, R.color.dot_1)
        redColor = ContextCompat.getColor(context, R.color.red_color)
        // The !! makes construction fail at once if any of the four triangle drawables cannot be
        // resolved.
        upGreenImage = ContextCompat.getDrawable(context, R.drawable.triangle_green_up)!!
        downRedImage = ContextCompat.getDrawable(context, R.drawable.triangle_red_down)!!
        upRedImage = ContextCompat.getDrawable(context, R.drawable.triangle_red_up)!!
        downGreenImage = ContextCompat.getDrawable(context, R.drawable.triangle_green_down)!!
    }

    /**计算变化指示
     * @param earlierValue 过去的金额
     * @param laterValue 最近(晚)的金额
     */
    private fun buildChangeIndicator(earlierValue: AssetLineChartValue, laterValue: AssetLineChartValue): ChangeIndicator {
        // For assets a rise is green and a fall is red, and credit cards reverse this. Any other
        // type logs a warning and gets the asset rise or the credit-card fall, so it is always
        // shown green.
        val ctype = earlierValue.cType
        val (up, rate) = calculateChange(earlierValue, laterValue)
        // The rate is a Float, so 25.0 becomes "25.0%" before the sign is prefixed, and the fixed
        // zero-base case prints "100.0%".
        val percentText = "$rate%"
        return if (up) {
            val text = "+$percentText"
            if (ctype == CType.ASSETS) {
                ChangeIndicator(greenColor, upGreenImage, text)
            } else if (ctype == CType.CREDITCARD) {
                ChangeIndicator(redColor, upRedImage, text)
            } else {
                LogUtil.logMessage("TODO:........", LogLevel.WARN)
                ChangeIndicator(greenColor, upGreenImage, text)
            }

        } else {
            val text = "-$percentText"
            if (ctype == CType.ASSETS) {
                ChangeIndicator(redColor, downRedImage, text)
            } else if (ctype == CType.CREDITCARD) {
                ChangeIndicator(greenColor, downGreenImage, text)
            } else {
                LogUtil.logMessage("TODO:........", LogLevel.WARN)
                ChangeIndicator(greenColor, downGreenImage, text)
            }
        }
    }

    /**计算变化指示
     * @param earlierValue 过去的金额
     * @param laterValue 最近(晚)的金额
     */
    private fun calculateChange(earlierValue: AssetLineChartValue, laterValue: AssetLineChartValue): ChangeResult {
        // Sums are stored as strings; if either one fails to parse, the error is logged and the
        // result is down with rate 0.
        val before: Double? = earlierValue.sum.toDoubleOrNull()
        val after: Double? = laterValue.sum.toDoubleOrNull()
        return if (before != null && after != null) {
            // A credit card counts as up only when its sum strictly rises, while assets and any
            // other type also treat an unchanged sum as up.
            val up: Boolean = if (earlierValue.cType == CType.CREDITCARD) {
                after > before
            } else if (earlierValue.cType == CType.ASSETS) {
                after >= before
            } else {
                LogUtil.logMessage("不应该调用", LogLevel.ERROR)
                after >= before
            }
            // A zero earlier sum would divide by zero, so the rate is fixed at 100 whatever the
            // later sum is; for example, 0 to 50 gives up with 100.
            if (before == 0.0) {
                ChangeResult(up, 100.toFloat())
            } else {
                // Absolute difference as a percent of the earlier sum, passed through
                // NumberFormats.format with 2 and parsed back to Float; for example, 200 to 250
                // gives 50 * 100 / 200 = 25.
                val rate = NumberFormats.format((abs(after - before) * 100) / before, 2)
                ChangeResult(up, rate.toFloat())
            }
        } else {
            LogUtil.logMessage("金额转换失败", LogLevel.ERROR)
            ChangeResult(false, 0.toFloat())
        }
    }

    /**
     * Fills the rate, amount, triangle and name views of one child, then schedules the curve to be
     * drawn.
     */
    private fun bindChartHeader(items: ArrayList<AssetLineChartValue>, holder: BaseViewHolder?) {
        holder?.also {
            val rate = holder.itemView.findViewById<AppCompatTextView>(R.id.rate)
            val amount = holder.itemView.findViewById<AppCompatTextView>(R.id.amount)
            val triangle = holder.itemView.findViewById<AppCompatImageView>(R.id.triangle)
            val name = holder.itemView.findViewById<AppCompatTextView>(R.id.chartName)
            val chartView = holder.itemView.findViewById<CurveLineChartView>(R.id.chartView)
            //禁止滑动
            chartView.enableX = false
            chartView.enableY = false
            chartView.offset = 20f
            chartView.enablePan = false
            chartView.enableDashLine = true

            if (!useYearRange) {//说明是月的数据
                // period is a field, so the 12 stays in place for later binds until setData sets
                // it again.
                period = 12
            }
            // With period 12, the header compares the points labelled "12" and "11"; if either
            // label is missing, the header views keep whatever they showed before.
            if (period != 1 && items.size > 1) {
                if (items.size >= 2) {
                    val thisMonth = items.find {
                        it.label == "$period"
                    }
                    val lastMonth = items.find {
                        it.label == "${(period - 1)}"
                    }
                    if (thisMonth != null && lastMonth != null) {
                        val indicator = buildChangeIndicator(lastMonth, thisMonth)
                        chartView.color = indicator.color
                        rate.setTextColor(indicator.color)
                        rate.text = indicator.text
                        amount.text = "${thisMonth.currency}${NumberFormats.format(thisMonth.sum, 2)}"
                        triangle.setImageDrawable(indicator.image)
                        name.text = thisMonth.name
                    }
                } else {
                    LogUtil.logMessage("不应该调用", LogLevel.ERROR)
                }
            } else {
                // With no comparison, the header shows a green rise using the first point's amount
                // and leaves the rate text unset.
                chartView.color = greenColor
                rate.setTextColor(greenColor)
                triangle.setImageDrawable(upGreenImage)
                val first = items.firstOrNull()
                if (first != null) {
                    amount.text = "${first.currency}${NumberFormats.format(first.sum, 2)}"
                    name.text = first.name
                } else {
                    // With no points, the amount reads 0.0 and the name is not updated.
                    amount.text = "0.0"
                }

            }
            // post runs the drawing on a later pass of the view's message queue instead of during
            // the bind.
            chartView.post {
                drawChart(chartView, items)
            }
        }
    }

    /**
     * Each point becomes one x label and one y value in the same order; a sum that cannot be
     * parsed logs an error and is plotted as 0.
     */
    fun drawChart(lineChartView: CurveLineChartView, values: ArrayList<AssetLineChartValue>) {
        val axisXData = values.map { element -> XData(element.label) }
        val dataList = values.map { value ->
            val y = value.sum.toFloatOrNull()
            if (y != null) {
                YData(y)
            } else {
                LogUtil.logMessage("发生错误", LogLevel.ERROR)
                YData(0.toFloat())
            }
        }
        lineChartView.setData(axisXData, dataList)
    }

    override fun getGroupLayout(groupPosition: Int) = R.layout.item_asset_chart_group

    override fun getChildLayout(childPosition: Int) = R.layout.item_asset_chart

    override fun getFooterLayout(groupPosition: Int): Int {
        TODO("Not yet implemented")
    }

    override fun isChildSelectable(childPosition: Int) = false

    /**
     * period and useYearRange are stored before notifying, so the rebinds that follow read the new
     * values; addAll copies only references, so the inner lists stay shared with result.
     */
    fun setData(period: Int, useYearRange: Boolean, result: ArrayList<ArrayList<ArrayList<AssetLineChartValue>>>) {
        this.period = period
        this.useYearRange = useYearRange
        items.clear()
        items.addAll(result)
        notifyDataChanged()
    }

    override fun isGroupSelectable(groupPosition: Int) = true

}
