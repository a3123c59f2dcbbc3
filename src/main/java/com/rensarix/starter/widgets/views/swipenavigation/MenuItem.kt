/*
 * Draws a menu row by hand: an icon over an optional background drawable, a badge, a text line
 * shortened to fit, and a right-aligned trailing icon, each optional except the text. The
 * constructor reads the styled attributes once and sets the has-flags. onMeasure works out the
 * height and then fills the four rectangles, which onDraw and onTouchEvent only read, so positions
 * are valid only after a measure pass. A touch inside the badge, when popup text is set, opens a
 * PopupWindow sized from the text length.
 */
package com.rensarix.starter.widgets.views.swipenavigation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.rensarix.starter.R
import kotlin.math.max
import kotlin.math.min

class MenuItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    /* Icon attributes */
    private var icon: Bitmap? = null
    /**
     * Sizes read through getDimension are pixels; these defaults apply only when neither the
     * attribute nor DefaultMenuItem sets them.
     */
    private var iconMarginStart: Float = 10f
    private var iconSize: Float = 20f

    /* Text attrubutes */
    private var text: String? = null
    /**
     * Holds the attribute value; text is the possibly shortened copy that layoutText rebuilds from
     * it on every measure.
     */
    private var fullText: String? = null
    private var textSize: Float = 16f
    private var textColor: Int = Color.BLACK

    /* Badge attributes */
    private var badgeIcon: Bitmap? = null
    private var badgeMargin: Float = 8f
    private var badgeSize: Float = 16f
    /**
     * Layout checks hasBadge instead, which also needs a badge icon resource.
     */
    private var badgeVisible: Boolean = true
    /**
     * Line length, in characters, that showPopup uses to estimate the popup's line count.
     */
    private val maxCharsPerLine = 20

    /* Popup attributes */
    private var popupText: String? = null
    private var popupTextSize: Float = 16f
    private var popupTextColor = Color.BLACK

    /* Trailing icon */
    private var trailingIcon: Bitmap? = null
    /**
     * An Int, so layoutTrailing halves it with integer division: a size of 21 is offset by 10.
     */
    private var trailingIconSize = 20

    /**
     * Drawn behind the icon bitmap, with bounds grown by half the icon size on each side.
     */
    private var iconDrawable: Drawable? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /* Ivars for state checking */
    private var hasIcon: Boolean = false
    private var hasText: Boolean = false
    private var hasBadge: Boolean = false
    private var hasPopup: Boolean = false

    /**
     * Filled by the layout methods during onMeasure; before that they are empty, so
     * badgeRect.contains is false.
     */
    private val iconRect: RectF
    private val badgeRect: RectF
    private val trailingRect: RectF
    private val textRect: RectF

    init {
        val ta = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.MenuItem,
            0,
            R.style.DefaultMenuItem
        )
        /* Obtain an icon attributes if icon was set*/
        val iconRes = ta.getResourceId(R.styleable.MenuItem_icon, -1)
        if (iconRes != -1) {
            hasIcon = true
            // decodeResource returns null for non-bitmap resources such as vectors; those are
            // rendered at their intrinsic size, raised to at least 1 px because toBitmap needs
            // positive sizes.
            icon = BitmapFactory.decodeResource(resources, iconRes)
                ?: resources.getDrawable(iconRes, context.theme).let { it.toBitmap(max(it.intrinsicWidth, 1), max(it.intrinsicHeight, 1)) }
            iconMarginStart =
                ta.getDimension(R.styleable.MenuItem_iconMarginStart, iconMarginStart)
            iconSize = ta.getDimension(R.styleable.MenuItem_iconSize, iconSize)
            iconDrawable = ta.getDrawable(R.styleable.MenuItem_drawable)
        }
        /* Obtain a text attributes */
        text = ta.getString(R.styleable.MenuItem_text)
        fullText = text
        hasText = true // Always visible
        textSize = ta.getDimension(R.styleable.MenuItem_textSize, textSize)
        textColor = ta.getColor(R.styleable.MenuItem_textColor, textColor)
        /* Obtain a badge attributes if it's visible */
        badgeVisible = ta.getBoolean(R.styleable.MenuItem_badge, false)
        if (badgeVisible) {
            val badgeRes = ta.getResourceId(R.styleable.MenuItem_badgeIcon, -1)
            if (badgeRes != -1) {
                hasBadge = true
                badgeIcon = BitmapFactory.decodeResource(resources, badgeRes)
                badgeMargin = ta.getDimension(R.styleable.MenuItem_badgeMargin, badgeMargin)
                badgeSize = ta.getDimension(R.styleable.MenuItem_badgeSize, badgeSize)
            }
        }
        /* Popup is available only when popup text is set */
        popupText = ta.getString(R.styleable.MenuItem_popupText)
        if (popupText != null) {
            hasPopup = true
            popupTextColor = ta.getColor(R.styleable.MenuItem_popupTextColor, popupTextColor)
            // Read as a plain float, not a dimension; showPopup applies it as sp.
            popupTextSize = ta.getFloat(R.styleable.MenuItem_popupSize, popupTextSize)
        }
        /* Trailing icon */
        val trailingIconRes = ta.getResourceId(R.styleable.MenuItem_trailingIcon, -1)
        if (trailingIconRes != -1) {
            // There is no flag for this; trailingIcon being non-null switches the trailing icon on
            // in measure, layout and draw.
            trailingIcon = BitmapFactory.decodeResource(resources, trailingIconRes)
            trailingIconSize =
                ta.getDimensionPixelSize(R.styleable.MenuItem_trailingIconSize, trailingIconSize)
        }
        ta.recycle()
        iconRect = RectF()
        badgeRect = RectF()
        trailingRect = RectF()
        textRect = RectF()
    }

    private fun layoutBadge(height: Float) {
        // After an icon, the badge skips both icon margins: with padding 0, icon 20, margin 10 and
        // badgeMargin 8, it spans x 48 to 64 at size 16.
        val x1 = if (hasIcon) (paddingLeft + iconSize + iconMarginStart * 2 + badgeMargin)
        else paddingLeft.toFloat()
        val y1 = (height / 2) - badgeSize / 2
        val x2 = x1 + badgeSize
        val y2 = y1 + badgeSize
        badgeRect.set(x1, y1, x2, y2)
    }

    private fun layoutIcon(height: Float) {
        // Centred vertically: at height 40 and size 20 the icon spans y 10 to 30, and x 10 to 30
        // with padding 0.
        val x1 = paddingLeft + iconMarginStart
        val y1 = (height / 2) - iconSize / 2
        val x2 = x1 + iconSize
        val y2 = y1 + iconSize
        iconRect.set(x1, y1, x2, y2)
    }

    private fun layoutTrailing(height: Float, parentWidth: Int) {
        // Right-aligned against parentWidth minus the right padding.
        val x2 = parentWidth - paddingRight
        val y1 = height / 2 - trailingIconSize / 2
        val x1 = x2 - trailingIconSize
        val y2 = y1 + trailingIconSize
        trailingRect.set(x1.toFloat(), y1, x2.toFloat(), y2)
    }

    private fun layoutText(height: Float, parentWidth: Int) {
        // A badge takes precedence over the icon: with the numbers from layoutBadge, text starts
        // at 64 + 8 = 72, or at 30 + 10 = 40 with an icon alone.
        val x1 = if (hasIcon && !hasBadge) iconRect.right + iconMarginStart
        else if (hasBadge) badgeRect.right + badgeMargin else paddingLeft.toFloat()

        var freeWidth = parentWidth - x1 - paddingRight
        if (trailingIcon != null) freeWidth -= trailingIconSize

        /* Calculate how much chars can be displayed (at the moment) */
        text = fullText
        // Each character is estimated at textSize wide: 15 chars at 16 need 240, so in 200 free
        // pixels this keeps 200 / 16 − 1 = 11 chars plus "...". Because the length times the size
        // exceeds freeWidth, chars always stays below the length.
        if (text!!.length * textSize > freeWidth) {
            val chars = ((freeWidth / textSize).toInt() - 1).coerceAtLeast(0)
            text = text!!.substring(0, chars) + "..."
        }
        paint.textSize = textSize
        val descent = paint.fontMetrics.descent
        // Bottom becomes the baseline: at height 40, size 16 and descent 4, y1 is 10 and the
        // baseline is 26.
        val y1 = height / 2 - textSize / 2 - descent / 2
        val y2 = y1 + textSize
        // Zero width; onDraw uses only left and bottom.
        textRect.set(x1, y1, x1, y2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // reset also clears the ANTI_ALIAS_FLAG set in the constructor, so the text branch sets it
        // again.
        paint.reset()

        if (hasIcon) {
            val octagon = Rect()
            iconRect.roundOut(octagon)
            // roundOut rounds iconRect outward to whole pixels; the 10–30 icon then gives
            // background bounds of 0–40, twice the icon size.
            octagon.set(
                (octagon.left - iconSize / 2).toInt(),
                (octagon.top - iconSize / 2).toInt(),
                (octagon.right + iconSize / 2).toInt(),
                (octagon.bottom + iconSize / 2).toInt()
            )
            iconDrawable?.bounds = octagon
            iconDrawable?.draw(canvas)
            canvas.drawBitmap(icon!!, null, iconRect, paint)
        }

        if (hasBadge && badgeVisible)
            canvas.drawBitmap(
                badgeIcon!!,
                null, badgeRect, paint
            )

        if (hasText) {
            paint.color = textColor
            paint.textSize = textSize
            paint.flags = Paint.ANTI_ALIAS_FLAG
            // The y argument is the text baseline, taken from textRect.bottom.
            canvas.drawText(
                text!!, textRect.left, textRect.bottom, paint
            )
        }

        /* Draw trailing if it was set */
        trailingIcon?.let {
            canvas.drawBitmap(it, null, trailingRect, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is taken from the spec size whatever its mode.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var totalHeight = 0f
        // Only one icon margin counts toward height: icon 20, margin 10 and padding 8 + 8 give 46,
        // which beats text 16 + 16 = 32.
        if (hasIcon) totalHeight += iconSize + iconMarginStart + paddingTop + paddingBottom
        if (hasText) totalHeight =
            max(totalHeight, (textSize + paddingTop + paddingBottom))
        if (trailingIcon != null) {
            totalHeight =
                max(
                    totalHeight,
                    (trailingIconSize + paddingTop + paddingBottom).toFloat()
                )
        }
        // An exact parent size replaces the content height; an upper bound (AT_MOST) caps it.
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.EXACTLY) {
            val specHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
            totalHeight =
                if (heightSpecMode == MeasureSpec.EXACTLY) specHeight else min(totalHeight, specHeight)
        }
        /* Set trailing position */
        if (trailingIcon != null) layoutTrailing(totalHeight, parentWidth)
        /* Set icon position */
        if (hasIcon) layoutIcon(totalHeight)
        if (hasBadge) layoutBadge(totalHeight)
        if (hasText) layoutText(totalHeight, parentWidth)
        setMeasuredDimension(parentWidth, totalHeight.toInt())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN)
            // Opens the popup on press only; super still runs, so normal click handling continues.
            if (hasPopup && badgeVisible && badgeRect.contains(event.x, event.y)) showPopup()
        return super.onTouchEvent(event)
    }

    private fun showPopup() {
        val popupView =
            LayoutInflater.from(context).inflate(R.layout.item_popup_view, null, false) as TextView
        popupView.text = popupText
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        // TextView.setTextSize(float) takes sp, which is why the width and height estimates are
        // converted from sp.
        popupView.textSize = popupTextSize * 1f
        val width: Float
        val height: Float
        // For example, 45 chars give 45 / 20 rounded up = 3 lines. Width is capped at 20 chars times the
        // size, and height is 20 + 3 × 16 = 68 at size 16, both treated as sp.
        val popupLines = max(1, (popupText!!.length + maxCharsPerLine - 1) / maxCharsPerLine)
        width =
            if (popupLines > 1) popupTextSize * maxCharsPerLine else popupText!!.length * popupTextSize
        height = 20 + popupLines * popupTextSize

        // + padding
        val drawableWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            width + 10, displayMetrics
        )
        val drawableHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            height,
            displayMetrics
        )
        val popup = PopupWindow(
            popupView,
            drawableWidth.toInt(),
            drawableHeight.toInt()
        )

        // Dismiss on back press(with empty background) and outside touch
        popup.setBackgroundDrawable(BitmapDrawable())
        popup.isOutsideTouchable = true
        // Shown below this view, shifted right to the badge's left edge and down 20 px; each tap
        // builds a new popup.
        popup.showAsDropDown(this, badgeRect.left.toInt(), 20)
    }
}
