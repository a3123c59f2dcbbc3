/*
 * Draws a centered row of maxSize page-indicator dots and highlights the one at selectedIndex.
 * Attached as a ViewPager listener, it reacts only to page selection. There animateToPage grows
 * the selected dot from the small size to the full size over 200 ms, and each frame stores the
 * current size and redraws.
 */
package com.rensarix.starter.widgets.views.categorys

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.rensarix.starter.R

class CategoryDots @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    private var selectedIndex: Int = 0
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = 20.0f
    private val dotSpacing = 20.0f
    private val smallDotSize = 16.0f
    private var selectedDotSize = dotSize
    /**
     * On API 23 and later the color is resolved against the context theme; older versions use the
     * lookup without a theme.
     */
    private val selectedColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        resources.getColor(R.color.app_main_600, context.theme)
    else
        resources.getColor(R.color.app_main_600)

    private val unselectedColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        resources.getColor(R.color.app_gray_300, context.theme)
    else
        resources.getColor(R.color.app_gray_300)

    /**
     * Only invalidates, because width comes from the parent and height from dotSize, and neither
     * depends on the dot count.
     */
    var maxSize = 5
        set(value) {
            field = value
            invalidate()
        }

    override fun onPageScrollStateChanged(state: Int) { }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

    override fun onPageSelected(position: Int) {
        animateToPage(position)
    }


    fun animateToPage(index: Int) {
        selectedIndex = index
        // Cancelling the running animator keeps a single animation writing selectedDotSize, and
        // the new one always restarts from the small size.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(smallDotSize, dotSize).apply {
            duration = 200 // 动画时长
            addUpdateListener {
                selectedDotSize = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Example with maxSize 5 and width 1080: 5 * 20 + 4 * 20 = 180, so startX = 450, dot 0 is
        // centered at 460 and dot 4 at 620. A selectedIndex outside 0 until maxSize highlights no
        // dot.
        val totalWidth = (maxSize * dotSize) + (maxSize - 1) * dotSpacing
        val startX = (measuredWidth - totalWidth) / 2
        for (i in 0 until maxSize) {
            val centerX = startX + i * (dotSize + dotSpacing) + dotSize / 2
            val centerY = measuredHeight / 2.0f

            if (selectedIndex == i) {
                paint.strokeWidth = selectedDotSize
                paint.color = selectedColor
                canvas.drawCircle(centerX, centerY, selectedDotSize / 2, paint)
            } else {
                paint.strokeWidth = smallDotSize
                paint.color = unselectedColor
                canvas.drawCircle(centerX, centerY, smallDotSize / 2, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is fixed at the full dot size and ignores the height spec; width is whatever size
        // the parent offers.
        val height = dotSize.toInt()
        setMeasuredDimension(width, height)
    }
}
