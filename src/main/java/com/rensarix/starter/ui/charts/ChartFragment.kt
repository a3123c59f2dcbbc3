/*
 * Hosts the charts page: one cached view with a period tab, a date picker, a line chart or a
 * calendar chart, a header, a budget progress bar, a member chart and tiles that open detail
 * screens. Flags for the eye icon, asset mode and line-versus-calendar layout are read from and
 * written to the default MMKV store, so MMKV must be initialised before the view is built. Tab,
 * picker and toggle handlers update year, month, periodType and assetVisible, then call
 * loadChartData, which observes view-model LiveData and passes the results to the chart views and
 * progress bar. Tiles and calendar items start detail activities with string extras built by
 * fillDateParams from the same period fields. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, reloads categories, which repaints the amount text.
 */
package com.rensarix.starter.ui.charts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.rensarix.base_source.kv.KV
import com.rensarix.base_source.net.request.RequestChart
import com.rensarix.base_source.net.response.entity.ResponseLineChart
import com.rensarix.starter.R
import com.rensarix.starter.ui.charts.detail.AssetsActivity
import com.rensarix.starter.ui.charts.detail.BarDetailActivity
import com.rensarix.starter.ui.charts.detail.BudgetDetailActivity
import com.rensarix.starter.ui.charts.detail.CalendarDetailActivity
import com.rensarix.starter.ui.charts.detail.MapDetailActivity
import com.rensarix.starter.ui.charts.detail.MemberDetailActivity
import com.rensarix.starter.ui.charts.detail.PieDetailActivity
import com.rensarix.starter.ui.charts.detail.RingDetailActivity
import unnamed.CategoryViewModel
import unnamed.MathUtils
import unnamed.MemberViewModel
import com.rensarix.starter.widgets.views.charts.calendar.CalendarChart
import com.rensarix.starter.widgets.views.charts.calendar.HeaderChart
import com.rensarix.starter.widgets.views.charts.line.LineChartGroup
import com.rensarix.starter.widgets.views.charts.line.LineChartView
import com.rensarix.starter.widgets.views.charts.member.MemberChartView
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import com.tencent.mmkv.MMKV

import java.util.Calendar
import java.util.Date

import unnamed.XData as ChartLabel
import unnamed.ChartItem
import unnamed.YData as ChartValue
import unnamed.ChartViewModel
import unnamed.ListenerRegistry
import unnamed.NotificationType
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class ChartFragment : Fragment(), ListenerRegistry {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must not race between threads;
     * every shown access is from lifecycle callbacks or view listeners. ViewModelProvider(this)
     * scopes each view model to this fragment.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(ChartViewModel::class.java) }
    private val memberViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(MemberViewModel::class.java) }
    private lateinit var lineChartView: LineChartView
    private lateinit var chartDateView: AppCompatTextView

    /**
     * Cached across onCreateView calls: inflation and listener wiring run only while this is null,
     * so a recreated fragment view reuses the same hierarchy and listeners.
     */
    var rootView: View? = null

    val categoryViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CategoryViewModel::class.java) }

    /**
     * Any local broadcast whose action matches a NotificationType label triggers a category
     * reload.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadCategories()
        }
    }

    /**
     * Initial selection for the date picker; only showDatePicker replaces it, with the picked
     * date.
     */
    var selectedDate: Date = Calendar.getInstance().time
    /**
     * year and month hold decimal strings with a 1-based month; day stays empty until addListener
     * fills it from a calendar item.
     */
    var year = ""
    var month = ""
    var day = ""
    /**
     * Copied straight from the tab index: 0 is month mode and 1 is year mode, which bindLineChart,
     * setHeaderValues and fillDateParams test.
     */
    var periodType = 0

    private var datePicker: TimePickerView? = null
    private var yearMode = false
    private var assetVisible = false

    /**
     * Calendar.MONTH is zero-based, so March (index 2) is stored as "3".
     */
    init {
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR].toString()
        month = (calendar[Calendar.MONTH] + 1).toString()
    }

    private lateinit var calendarChart: CalendarChart
    private lateinit var headerChart: HeaderChart
    private lateinit var scrollViewChart: HorizontalScrollView
    private lateinit var rootChart: FrameLayout
    private lateinit var lineChartGroup: LineChartGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化/刷新分类
        loadCategories()
        registerReceiver()
    }

    /**
     * The first observer repaints the amount when categoryLiveData succeeds. The second observer
     * replaces the contents of categoryItems with the query result and repaints. Both observers
     * use the fragment as owner, so they only fire once it is started, which is after
     * onCreateView; this is why requireView inside refreshAmountVisibility has a view even though
     * onCreate calls this first.
     */
    private fun loadCategories() {
        viewModel.categoryLiveData.observe(this) { entities ->
            entities.setSuccess {
                refreshAmountVisibility()
            }
        }
        categoryViewModel.queryCategories().observe(this) { categories ->
            categories.setSuccess {
                // A null result leaves the existing categoryItems untouched.
                if (null != it) {
                    viewModel.categoryItems?.clear()
                    viewModel.categoryItems?.addAll(it)
                    refreshAmountVisibility()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.chart_fragment, container, false)
            // 拦截触摸事件，避免穿透到下层
            rootView!!.setOnTouchListener { _, _ -> true }
            // Every MMKV read or write in this class is preceded by this check and throws a plain
            // Exception when the store is not initialised.
            if (!KV.isKVInit()) throw Exception("未初始化MMKV")
            // Asset mode defaults to off when the key was never written.
            assetVisible = MMKV.defaultMMKV().decodeBool("Book_AssetChart", false)
            calendarChart = rootView!!.findViewById(R.id.calendar_chart_layout)
            lineChartView = rootView!!.findViewById(R.id.chart_lineChart)
            chartDateView = rootView!!.findViewById(R.id.chart_date)
            // Only tab index 1 selects year mode. The handler reloads data first, then pushes the
            // mode to the line chart group, enables or disables the calendar, and rewrites the
            // date label.
            rootView!!.findViewById<MiniTabLayout>(R.id.note_mini_tab).selectedListener = object : MiniTabLayout.TabSelectedListener {
                override fun onTabSelected(index: Int) {
                    yearMode = index == 1
                    periodType = index
                    loadChartData(yearMode, assetVisible)
                    rootView!!.findViewById<LineChartGroup>(R.id.line_chart_layout).yearMode = yearMode
                    updateCalendarVisibility()
                    updateDateText()
                }
            }
            // 预算
            val budget: ConstraintLayout = rootView!!.findViewById(R.id.chart_budget)
            // Each tile handler copies the four period extras (year, month, day, isYear) into an
            // Intent and starts a different detail activity from the root view's context.
            budget.setOnClickListener {
                val context = rootView!!.context
                val params = HashMap<String, String>()
                fillDateParams(params)
                val intent = Intent(context, BudgetDetailActivity::class.java)
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                context.startActivity(intent)
            }
            // 环形图
            val ringLayout = rootView!!.findViewById<LinearLayout>(R.id.layout_0)
            ringLayout.setOnClickListener {
                val context = rootView!!.context
                val params = HashMap<String, String>()
                fillDateParams(params)
                val intent = Intent(context, RingDetailActivity::class.java)
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                context.startActivity(intent)
            }
            // 饼状图
            val funnelLayout = rootView!!.findViewById<LinearLayout>(R.id.layout_1)
            funnelLayout.setOnClickListener {
                val context = rootView!!.context
                val params = HashMap<String, String>()
                fillDateParams(params)
                val intent = Intent(context, PieDetailActivity::class.java)
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                context.startActivity(intent)
            }
            // 柱状图
            val pyramidLayout = rootView!!.findViewById<LinearLayout>(R.id.layout_2)
            pyramidLayout.setOnClickListener {
                val context = rootView!!.context
                val params = HashMap<String, String>()
                fillDateParams(params)
                val intent = Intent(context, BarDetailActivity::class.java)
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                context.startActivity(intent)
            }
            // 地图
            val mapLayout = rootView!!.findViewById<ConstraintLayout>(R.id.layout_3)
            mapLayout.setOnClickListener {
                val context = rootView!!.context
                val params = HashMap<String, String>()
                fillDateParams(params)
                val intent = Intent(context, MapDetailActivity::class.java)
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                context.startActivity(intent)
            }
            // 小眼睛
            val hideAsset = rootView!!.findViewById<ImageView>(R.id.chart_eye)
            if (!KV.isKVInit()) throw Exception("未初始化MMKV")
            // With the eye closed (the default), the amount text is left as the layout provides
            // it; it is only filled when the stored flag is true.
            val state = MMKV.defaultMMKV().decodeBool("eyeopen", false)
            if (state) {
                val tv = rootView!!.findViewById<AppCompatTextView>(R.id.chart_amount)
                tv.text = viewModel.getAmountText()
            }
            hideAsset.isSelected = state
            // 成员
            val memberLayout = rootView!!.findViewById<ConstraintLayout>(R.id.layout_member)
            memberLayout.setOnClickListener {
                val context = rootView!!.context
                val params = HashMap<String, String>()
                fillDateParams(params)
                val intent = Intent(context, MemberDetailActivity::class.java)
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                context.startActivity(intent)
            }

            // Initial refresh with no data; loadChartData later refreshes it with the member
            // series.
            val memberView = rootView!!.findViewById<MemberChartView>(R.id.member_chart)
            memberView.refresh()
            val eye = rootView!!.findViewById<AppCompatImageView>(R.id.chart_eye)
            // The click flips the selected state, persists it under "eyeopen", and shows either
            // the real amount or the "****" mask.
            eye.setOnClickListener {
                it.isSelected = !it.isSelected

                if (!KV.isKVInit()) throw Exception("未初始化MMKV")
                MMKV.defaultMMKV().encode("eyeopen", it.isSelected)
                if (it.isSelected) {
                    val tv = rootView!!.findViewById<AppCompatTextView>(R.id.chart_amount)
                    tv.text = viewModel.getAmountText()
                } else {
                    val tv = rootView!!.findViewById<AppCompatTextView>(R.id.chart_amount)
                    tv.text = "****"
                }
            }
            val datePickLayout = rootView!!.findViewById<LinearLayout>(R.id.chart_layout_date)
            datePickLayout.setOnClickListener {
                showDatePicker()
            }
            rootView!!.findViewById<AppCompatTextView>(R.id.chart_amount).setOnClickListener {
                openAssetDetail()
            }
            updateDateText()
            // The bar lives inside an included layout, so it is found through the include's root
            // view.
            val progressBar =
                rootView!!.findViewById<View>(R.id.statistic_include_progress).findViewById<ProgressBar>(R.id.progress_bar_medium)
            // Empty until loadChartData brings the period's budget.
            progressBar.progress = 0

            lineChartGroup = rootView!!.findViewById<LineChartGroup>(R.id.line_chart_layout)
            rootChart = rootView!!.findViewById(R.id.chart_root)
            scrollViewChart = rootView!!.findViewById(R.id.chart_scrollview)
            headerChart = rootView!!.findViewById(R.id.chart_header)

            if (!KV.isKVInit()) throw Exception("未初始化MMKV")
            // Line chart is the default layout. The switch icon is chosen to match, and the layout
            // is applied without a transition on first build.
            val isLineChart = MMKV.defaultMMKV().decodeBool("Book_LineChart", true)
            if (isLineChart) {
                var bitmap = resources.getDrawable(R.drawable.ic_launcher_foreground)
                val view = rootView!!.findViewById<AppCompatImageView>(R.id.chart_switch)
                view.setImageDrawable(bitmap)
            } else {
                var bitmap = resources.getDrawable(R.drawable.ic_launcher_background)
                val view = rootView!!.findViewById<AppCompatImageView>(R.id.chart_switch)
                view.setImageDrawable(bitmap)
            }
            // 设置初始布局
            switchChartView(isLineChart, false)
            rootView!!.findViewById<AppCompatImageView>(R.id.chart_switch).apply {
                setOnClickListener { toggleChartType() }
            }
            rootView!!.findViewById<AppCompatImageView>(R.id.asset_switch).apply {
                setOnClickListener { toggleAssetVisible() }
            }

            // The asset switch icon starts as expanded or collapsed according to the stored asset
            // flag.
            if (assetVisible) {
                var assetSwitch = resources.getDrawable(R.drawable.expanded)
                val view = rootView!!.findViewById<AppCompatImageView>(R.id.asset_switch)
                view.setImageDrawable(assetSwitch)
            } else {
                var assetSwitch = resources.getDrawable(R.drawable.collapsed)
                val view = rootView!!.findViewById<AppCompatImageView>(R.id.asset_switch)
                view.setImageDrawable(assetSwitch)
            }
        }
        // 每次创建视图，确保监听已绑定
        calendarChart.listener = this
        return rootView
    }

    /**
     * The params map is never filled, so AssetsActivity starts with no extras. Nothing happens
     * when the fragment has no activity.
     */
    private fun openAssetDetail() {
        activity?.also {
            val params = HashMap<String, String>()
            val intent = Intent(it, AssetsActivity::class.java)
            for ((key, value) in params) {
                intent.putExtra(key, value)
            }
            it.startActivity(intent)
        }
    }

    /**
     * The icon turns edge-on (90° on Y) over 125 ms ((250 * 0.5).toLong()), swaps its drawable,
     * then turns back to 0°. assetVisible is flipped synchronously below, before the first half
     * ends, so updateAssetIcon already sees the new value. The persisted flag is written before
     * the field changes, and the data reload then uses the new value.
     */
    private fun toggleAssetVisible() {
        val view = requireView().findViewById<AppCompatImageView>(R.id.asset_switch)
        view.animate().run {
            duration = (250 * 0.5).toLong()
            rotationY(90f)
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    updateAssetIcon(assetVisible)
                    view.rotationY = 90f
                    view.animate().run {
                        duration = (250 * 0.5).toLong()
                        rotationY(0f)
                        setListener(null)
                    }
                }
            })
        }
        if (!KV.isKVInit()) throw Exception("未初始化MMKV")
        MMKV.defaultMMKV().encode("Book_AssetChart", !assetVisible)
        assetVisible = !assetVisible
        loadChartData(yearMode, assetVisible)
    }

    /**
     * The stored layout flag is read inside the animator block before it is inverted below, so the
     * branch follows the old layout. Leaving line mode swaps to the background drawable and ends
     * at 180°; leaving calendar mode swaps to the foreground drawable and ends at 0°. Each half
     * takes 125 ms. Afterwards the inverted flag is saved and the layout switches with a
     * transition.
     */
    private fun toggleChartType() {
        val ldraw = resources.getDrawable(R.drawable.ic_launcher_foreground)
        val adraw = resources.getDrawable(R.drawable.ic_launcher_background)
        val view = requireView().findViewById<AppCompatImageView>(R.id.chart_switch)
        view.animate().run {
            duration = (250 * 0.5).toLong()
            if (!KV.isKVInit()) throw Exception("未初始化MMKV")
            if (MMKV.defaultMMKV().decodeBool("Book_LineChart", true)) {
                rotationY(90f)
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.setImageDrawable(adraw)
                        view.rotationY = 90f
                        view.animate().run {
                            duration = (250 * 0.5).toLong()
                            rotationY(180f)
                            setListener(null)
                        }
                    }
                })
            } else {
                rotationY(90f)
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.setImageDrawable(ldraw)
                        view.rotationY = 90f
                        view.animate().run {
                            duration = (250 * 0.5).toLong()
                            rotationY(0f)
                            setListener(null)
                        }
                    }
                })
            }
        }
        if (!KV.isKVInit()) throw Exception("未初始化MMKV")
        val curSetting = MMKV.defaultMMKV().decodeBool("Book_LineChart", true)
        MMKV.defaultMMKV().encode("Book_LineChart", !curSetting)
        // 切换视图
        switchChartView(!curSetting, true)
    }

    /**
     * 按小眼睛状态刷新金额显示
     */
    private fun refreshAmountVisibility() {
        val eye = requireView().findViewById<ImageView>(R.id.chart_eye)
        if (!KV.isKVInit()) throw Exception("未初始化MMKV")
        val state = MMKV.defaultMMKV().decodeBool("eyeopen", false)
        if (state) {
            val tv = requireView().findViewById<AppCompatTextView>(R.id.chart_amount)
            tv.text = viewModel.getAmountText()
        }
        eye.isSelected = state
    }

    /**
     * Acts only while the calendar layout is shown: year mode disables the calendar chart and
     * month mode enables it. In line-chart layout it does nothing.
     */
    private fun updateCalendarVisibility() {
        if (!KV.isKVInit()) throw Exception("未初始化MMKV")
        val isLine = MMKV.defaultMMKV().decodeBool("Book_LineChart", true)
        if (yearMode) {
            if (!isLine) calendarChart.disable() else Unit
        } else {
            if (!isLine) calendarChart.enable() else Unit
        }
    }

    /**
     * Year mode shows only the year string. Month mode shows the month number, "月", a space, then
     * the year, e.g. month "3" gives "3月 " followed by the year.
     */
    private fun updateDateText() {
        if (yearMode) {
            chartDateView.text = "$year"
        } else {
            val monthText = "$month"
            chartDateView.text = "${monthText}月 $year"
        }
    }

    /**
     * The callback's local month and year shadow the fields, so the fields are written through
     * this@ChartFragment. It stores the 1-based month and year as strings and keeps the date as
     * the picker's next start. Then it relabels, reloads data and moves the calendar to the picked
     * date.
     */
    private fun showDatePicker() {
        this@ChartFragment.showPicker { date ->
            val calendar = Calendar.getInstance()
            calendar.time = date

            val month = calendar[Calendar.MONTH] + 1
            val year = calendar[Calendar.YEAR]

            this@ChartFragment.setMonth(month.toString())
            this@ChartFragment.year = year.toString()

            this@ChartFragment.selectedDate = date
            updateDateText()
            loadChartData(yearMode, assetVisible)
            setCalendarDate(date)
        }
    }

    /**
     * One filter carries every NotificationType label as an action. This runs from onCreate, when
     * the fragment is attached, so context!! has a value there.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        for (type in NotificationType.values()) {
            filter.addAction(type.label)
        }
        LocalBroadcastManager.getInstance(context!!).registerReceiver(refreshReceiver, filter)
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(refreshReceiver)
    }

    /**
     * Each response item becomes one x label (label.toString()) and one y value (sum). In year
     * mode every label is drawn. In month mode only labels exactly equal to 1, 5, 10, 15, 20, 25
     * or 30 pass the filter, so a day "7" point is plotted without its label.
     */
    private fun bindLineChart(data: ArrayList<ResponseLineChart>) {
        val isYearMode = (periodType == 1)
        val xLabels = data.map { ChartLabel(it.label.toString()) }
        val values = data.map { ChartValue(it.sum) }
        if (isYearMode) {
            lineChartView.xLabelFilter = { true }
        } else {
            val allowSet = arrayOf("1", "5", "10", "15", "20", "25", "30")
            lineChartView.xLabelFilter = { it.label in allowSet }
        }
        lineChartView.setData(xLabels, values)
    }

    /**
     * The hidden chart is INVISIBLE rather than GONE, so it keeps its space, and the scroll view's
     * top is re-anchored under whichever chart is shown. The transition starts after the layout
     * params change but before the next layout pass, so it animates from the current positions to
     * the new ones.
     */
    private fun switchChartView(isLineChart: Boolean, animate: Boolean) {
        if (isLineChart) {
            lineChartGroup.visibility = View.VISIBLE
            calendarChart.visibility = View.INVISIBLE
            // 将水平滚动视图对齐到折线图下方
            val lp = scrollViewChart.layoutParams as ConstraintLayout.LayoutParams
            lp.topToBottom = lineChartGroup.id
        } else {
            lineChartGroup.visibility = View.INVISIBLE
            calendarChart.visibility = View.VISIBLE
            val lp = scrollViewChart.layoutParams as ConstraintLayout.LayoutParams
            lp.topToBottom = calendarChart.id
            // 按年/月模式更新日历
            updateCalendarVisibility()
        }
        scrollViewChart.requestLayout()
        if (animate) {
            TransitionManager.beginDelayedTransition(rootChart)
        }
    }

    /**
     * Expanded icon when visible is true, collapsed otherwise; needs an attached view because of
     * requireView.
     */
    private fun updateAssetIcon(visible: Boolean) {
        if (visible) {
            var assetSwitch = resources.getDrawable(R.drawable.expanded)
            val view = requireView().findViewById<AppCompatImageView>(R.id.asset_switch)
            view.setImageDrawable(assetSwitch)
        } else {
            var assetSwitch = resources.getDrawable(R.drawable.collapsed)
            val view = requireView().findViewById<AppCompatImageView>(R.id.asset_switch)
            view.setImageDrawable(assetSwitch)
        }
    }

    /**
     * The type array enables the year wheel always and the month wheel only in month mode; day and
     * time wheels stay hidden. Selection runs from the start date to the current moment and opens
     * on selectedDate. A new picker is built and shown on every call and kept in datePicker.
     */
    private fun showPicker(callBack: (Date) -> Unit) {
        val booleans = booleanArrayOf(true, !yearMode, false, false, false, false)
        val minDate = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        maxDate.time = Date(selectedDate.time)
        val startDate = Calendar.getInstance()
        // Kotlin's indexed set calls Calendar.set(year, month, date); month is zero-based, so
        // index 1 is February and the range starts on 1 February 2010.
        startDate[2010, 1] = 1

        val list = TimePickerBuilder(getActivity(), OnTimeSelectListener { date: Date, v: View? ->
            callBack(date)
        })

        list.apply {
            this.setRangeDate(startDate, minDate)
            this.setDate(maxDate)
            this.setType(booleans)
            this.setLabel("年", "月", "日", "时", "分", "秒")
            this.setSubmitColor(resources.getColor(R.color.primaryColor))
            this.setCancelColor(resources.getColor(R.color.primaryColor))
            this.setTitleColor(resources.getColor(R.color.fade75))
            this.setBgColor(resources.getColor(R.color.fade75))
            this.setTextColorOut(resources.getColor(R.color.primaryColor))
            this.setTextColorCenter(resources.getColor(R.color.primaryColor))
            this.setDividerColor(resources.getColor(R.color.fade_to_transparent))
            this.setItemVisibleCount(8)
            datePicker = this.build()
            datePicker!!.show()
        }
    }

    private fun setCalendarValues(values: ArrayList<ResponseLineChart>) {
        // Passes the current assetVisible flag with the values.
        calendarChart.setValues(values, assetVisible)
    }

    private fun setCalendarDate(date: Date) {
        calendarChart.updateDate(date)
    }

    /**
     * month.toInt() and year.toInt() throw on non-numeric text; in the code here both are always
     * written from Calendar integers. The year flag is periodType == 1.
     */
    private fun setHeaderValues(values: ArrayList<ResponseLineChart>, asset: Boolean) {
        headerChart.updateHeader(month.toInt(), year.toInt(), periodType == 1, values, asset)
    }

    override fun onStart() {
        super.onStart()
        // Re-applies the stored eye state each time the fragment becomes visible.
        refreshAmountVisibility()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver()
        super.onDestroy()
    }

    /**
     * The public month property already produces a JVM setter named setMonth(String), so this
     * private function needs another JVM name to avoid a signature clash.
     */
    @JvmName("updateMonth") // month's own setter has the plain name
    private fun setMonth(value: String) {
        month = value
    }

    /**
     * The parameters shadow the fields of the same names, so callers pass the current values
     * explicitly. viewLifecycleOwner requires a created view; every caller is a view listener or
     * picker callback. On success, month mode feeds the calendar only when the list is non-empty,
     * while any non-null list feeds the line chart and the header. Errors are ignored.
     */
    private fun loadChartData(yearMode: Boolean, assetVisible: Boolean) {
        viewModel.loadLineChart(year, month, yearMode, assetVisible)
            .observe(viewLifecycleOwner) { result ->
                result.setSuccess {
                    if (!yearMode) {
                        if (null != it && it.isNotEmpty()) setCalendarValues(it)
                    }
                    if (null != it) bindLineChart(it)
                    if (null != it) setHeaderValues(it, assetVisible)
                }
                result.setError {
                }
            }
        // The budget and member tiles follow the same period (and the member tile the same series).
        viewModel.number(year, month, yearMode).observe(viewLifecycleOwner) { result ->
            val progressBar = rootView!!.findViewById<ProgressBar>(R.id.progress_bar_medium)
            progressBar.progress = 0
            result.success = { if (null != it) progressBar.progress = MathUtils.progressValue(it.progress()) }
        }
        memberViewModel.queryMemberChart2(RequestChart(year, month, yearMode, assetVisible))
            .observe(viewLifecycleOwner) { result ->
                result.success = { rootView!!.findViewById<MemberChartView>(R.id.member_chart).refresh(it ?: arrayListOf()) }
            }
    }

    /**
     * Writes into the caller's map. isYear is periodType as text, normally "0" or "1". day is
     * empty unless a calendar item has been chosen.
     */
    fun fillDateParams(params: HashMap<String, String>) {
        params["year"] = year
        params["month"] = month
        params["day"] = day
        params["isYear"] = periodType.toString()
    }

    /**
     * Records the item's day, which stays set for later tile launches, then opens
     * CalendarDetailActivity with the period extras. Does nothing when the fragment is detached.
     */
    override fun addListener(item: ChartItem) {
        day = item.day.toString()
        activity?.also {
            val params = HashMap<String, String>()
            fillDateParams(params)
            val intent = Intent(it, CalendarDetailActivity::class.java)
            for ((key, value) in params) {
                intent.putExtra(key, value)
            }
            it.startActivity(intent)
        }
    }

    override fun removeListener(item: ChartItem) {
    }
}
