/*
 * A horizontal tab strip whose first child, inflated from a layout resource, is an indicator that
 * slides under equal-width text tabs built from a string-array attribute. Tapping a tab, or
 * dragging the indicator after pressing on the selected tab, updates currentIndex and animates the
 * indicator to that tab's x. onInterceptTouchEvent records the press and takes the gesture once it
 * passes the touch slop, and onTouchEvent then drags the indicator and, on release, picks the tab
 * under its center. listener hears user choices, while selectedListener hears every animation
 * start.
 */
package com.rensarix.starter.widgets.views.tabs

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.rensarix.starter.R
import unnamed.RecordType
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout.TabSelectedListener as TabChangeListener
import kotlin.math.abs

class MiniTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {

    fun interface TabSelectedListener {
        fun onTabSelected(index : Int)
    }

    /**
     * Child 0 of this group, taken from the inflated layout; afterwards only its x changes, by
     * drag and by animation.
     */
    private val indicator : View
    var currentIndex : Int = 0
    /**
     * Tab i lives at child i + 1 because the indicator occupies child 0, so every child lookup by
     * tab index adds this.
     */
    private val tabIndexOffset : Int = 1

    /**
     * Updated on each move so onTouchEvent gets the step since the previous event, unlike downX,
     * which stays at the press point for the slop test.
     */
    var lastTouch : Float = 0f
    private var touchDeltaX : Float = 0f
    private var downX : Float = -1f
    /**
     * Set on each press; only a gesture that begins over the selected tab may drag the indicator.
     */
    private var touchOnCurrentTab : Boolean = false
    private var touchSlop = 10

    var valueAnimator: ValueAnimator? = null
    var animatorRunning : Boolean = false

    /**
     * Invoked at once with the current index when assigned, and again from every
     * animateToCurrentTab call, whether or not the index changed.
     */
    var selectedListener : TabSelectedListener? = null
        set(value) {
            field = value
            value?.onTabSelected(currentIndex)
        }

    private val currentTabView : View
        get() = getChildAt(currentIndex + tabIndexOffset)

    private val tabViews : ArrayList<View> = arrayListOf()

    /**
     * Told the tab index on every tap, and on a drag release that lands on a different tab;
     * selectType does not call it.
     */
    var listener : TabChangeListener? = null

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        // Inflation must come before getChildAt(0) so the indicator exists; title tabs are
        // appended after it, which keeps the offset of one.
        View.inflate(context, R.layout.layout_tab_view_group, this)
        indicator = getChildAt(0)
        val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.MiniTabLayout)
        // Reads index 0 of the MiniTabLayout styleable; -1 means no titles, which leaves tabViews
        // empty.
        val titlesResId = styleAttrs.getResourceId(0, -1)
        styleAttrs.recycle()
        tabViews.clear()
        if (titlesResId != -1) {
            val titles = resources.getStringArray(titlesResId)
            titles.indices.forEach {
                val textView = TextView(context)
                // MATCH_PARENT here becomes the per-tab width in onMeasure; tabIndex records the
                // title position for onClick.
                val params = MiniLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT)
                params.tabIndex = it
                textView.layoutParams = params
                textView.gravity = Gravity.CENTER
                textView.setTextColor(resources.getColor(R.color.white))
                textView.text = titles[it]
                addView(textView)
                textView.setOnClickListener(this)
                tabViews.add(textView)
            }
        }
    }

    private fun getTouchUpView() : View? {
        // Uses the indicator's horizontal center: x 250 and width 300 give 400, which lies in the
        // child spanning 300 to 600, child 2, tab index 1.
        val id = indicator.x + indicator.width / 2
        var view : View? = null
        var index = -1
        for (i in tabIndexOffset until childCount) {
            val v = getChildAt(i)
            // Disabled tabs are skipped, so a release over one leaves currentIndex unchanged; when
            // no tab matches, the indicator still animates back to the current tab.
            if (isTouchOverView(id, v) && v.isEnabled) {
                view = v
                index = i - tabIndexOffset
                break
            }
        }
        if (index != -1) {
            if (index != currentIndex) {
                listener?.onTabSelected(index)
            }
            currentIndex = index
        }
        animateToCurrentTab()
        return view
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MiniLayoutParams(context, attrs)
    }

    override fun onClick(v: View?) {
        val params = v!!.layoutParams as MiniLayoutParams
        // Unlike a drag release, a tap notifies the listener even when the tapped tab is already
        // selected.
        listener?.onTabSelected(params.tabIndex)
        currentIndex = params.tabIndex
        animateToCurrentTab()
    }

    /**
     * Children receive events until the finger moves touchSlop pixels from the press, so a short
     * tap reaches the tab's click listener, while a longer move is taken over here for dragging.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            lastTouch = ev.x
            downX = ev.x
            touchOnCurrentTab = isTouchOverView(downX, currentTabView)
        } else if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            touchDeltaX = ev.x - downX
            if (abs(touchDeltaX) >= touchSlop) {
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var weightCount = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as MiniLayoutParams
            // Weighted children are laid at the left edge and moved only through their x; the
            // others sit side by side in child order, so three 300-pixel tabs start at 0, 300 and
            // 600.
            if (params.weighted) {
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            } else {
                val start = (weightCount++) * child.measuredWidth
                child.layout(start, 0, start + child.measuredWidth, child.measuredHeight)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var hasNonWeightedCount = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as MiniLayoutParams
            if (!params.weighted) {
                hasNonWeightedCount++
            }
        }
        // Every child, weighted or not, gets the total width divided by the non-weighted count,
        // e.g. 900 over 3 gives 300.
        val childWidthSpec = MeasureSpec.makeMeasureSpec(width / hasNonWeightedCount, MeasureSpec.EXACTLY)
        repeat(childCount) {
            val child = getChildAt(it)
            measureChildWithMargins(child, childWidthSpec, 0, heightMeasureSpec, 0)
        }
        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only gestures taken over after a press on the selected tab are handled: moves shift the
        // indicator by the step since the last event, and release snaps it to a tab.
        if (touchOnCurrentTab) {
            if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                val delta = event.x - lastTouch
                lastTouch = event.x
                moveIndicator(delta.toInt())
            } else if (event != null && event.action == MotionEvent.ACTION_UP) {
                getTouchUpView()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Indexes tabViews[2], so at least three title tabs must exist; disabled tabs are dimmed to
     * 0.2 alpha, and other record types keep currentIndex as it was.
     */
    fun selectType(recordType: RecordType) {
        when (recordType) {
            RecordType.Expense -> {
                currentIndex = 0
                tabViews[2].isEnabled = false
                tabViews[2].alpha = .2f
            }
            RecordType.Income -> {
                currentIndex = 1
                tabViews[2].isEnabled = false
                tabViews[2].alpha = .2f
            }
            RecordType.Transfer -> {
                currentIndex = 2
                tabViews[0].isEnabled = false
                tabViews[1].isEnabled = false
                tabViews[0].alpha = .2f
                tabViews[1].alpha = .2f
            }
            else -> {
            }
        }
        scheduleAnimateOnLayout(currentIndex)
    }

    private fun scheduleAnimateOnLayout(currentIndex: Int) {
        // Tab positions are zero before the first layout, so the animation waits for the next
        // global layout, and the listener removes itself after one run.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                animateToCurrentTab()
                indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun animateToCurrentTab() {
        // Cancelling first matters: the old animator's cancel callback sets valueAnimator to null,
        // which would otherwise clear the new animator assigned below.
        if (animatorRunning) {
            valueAnimator?.cancel()
        }
        val endView = getChildAt(currentIndex + tabIndexOffset)
        selectedListener?.onTabSelected(currentIndex)
        // Animates over 200 ms from wherever the indicator sits, including mid-drag, to the target
        // tab's left edge.
        valueAnimator = ValueAnimator.ofFloat(indicator.x, endView.x)
        valueAnimator?.duration = 200L
        valueAnimator?.addUpdateListener {
            indicator.x = it.animatedValue as Float
        }
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animatorRunning = true
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorRunning = false
                valueAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {
                animatorRunning = false
                valueAnimator = null
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        valueAnimator?.start()
    }

    /**
     * Clamps the step so the indicator stays inside this view: at x 50, a step of -80 becomes -50;
     * with width 900, indicator width 300 and x 550, a step of 100 becomes 50.
     */
    private fun moveIndicator(deltaX: Int) {
        val x = indicator.x
        val rightX = x + indicator.width
        val totalW = width
        var newDx = deltaX
        if (x + newDx < 0) {
            newDx = -x.toInt()
        }

        if (rightX + newDx > totalW) {
            newDx = (totalW - rightX).toInt()
        }
        indicator.x = indicator.x + newDx
    }

    private fun isTouchOverView(id: Float, view: View): Boolean {
        // Both edges are inclusive, so a point on a shared border matches the left tab first in
        // getTouchUpView's loop.
        return id >= view.left && id <= view.right
    }

    /**
     * tabIndex stays -1 for children not built from titles; both constructors force width to
     * MATCH_PARENT whatever the XML says, and weighted comes only from index 0 of
     * MiniTabLayout_Layout.
     */
    class MiniLayoutParams : MarginLayoutParams {
        var tabIndex = -1
        var weighted : Boolean = false
            private set

        constructor(c : Context, attributes: AttributeSet?) : super(c, attributes) {
            width = MATCH_PARENT
            val styleAttrs = c.obtainStyledAttributes(attributes, R.styleable.MiniTabLayout_Layout)
            weighted = styleAttrs.getBoolean(0, false)
            styleAttrs.recycle()
        }

        constructor(w : Int, h : Int) : super(w, h) {
            width = MATCH_PARENT
        }
    }

}
