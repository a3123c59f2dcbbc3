/*
 * Pins a view to the bottom-left of a CoordinatorLayout and slides it away and back as a
 * FixedViewLayout reports scroll direction. layoutDependsOn creates the TranslationAnimator and
 * then registers this behavior as that layout's extraScrollChangeListener, so onValue only arrives
 * after the animator exists. onAttachedToLayoutParams must run first, because it sets the margins
 * and the hide distance.
 */
package com.rensarix.starter.widgets.views.behaviors

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import unnamed.AnimationInterpolators
import unnamed.IntCallback

class FloatingBehavior : CoordinatorLayout.Behavior<View>, IntCallback {

  constructor() : super()
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  var offset = 0
  private val margins = RectF()
  private lateinit var translationAnimator: TranslationAnimator

  // -1: scrolling towards the top, 1: scrolling towards the bottom.
  override fun onValue(value: Int) {
    when (value) {
      -1 -> translationAnimator.run { show() }
      1 -> translationAnimator.run { hide() }
    }
  }

  override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
    super.onAttachedToLayoutParams(params)
    margins.left = params.leftMargin.toFloat()
    margins.bottom = params.bottomMargin.toFloat()
    margins.right = params.rightMargin.toFloat()
    // The hide distance carries the view past its own bottom margin; a 16 px margin and 56 px
    // height give 72.
    offset = params.bottomMargin + params.height
  }

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    return if (dependency is FixedViewLayout) {
      // Needs offset already set by onAttachedToLayoutParams. The animator is created once, so
      // its shown or hidden state survives later layout passes.
      if (!::translationAnimator.isInitialized) translationAnimator = TranslationAnimator(child, offset)
      dependency.extraScrollChangeListener = this
      true
    } else false
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    val left = margins.left
    // The position comes from the parent's bottom and the top margin is ignored; a 1000 px parent,
    // 16 px margin and 56 px child give a top of 928.
    val top = parent.measuredHeight - margins.bottom - child.measuredHeight
    val right = left + child.measuredWidth
    val bottom = top + child.measuredHeight
    child.layout(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    return true
  }

  private class TranslationAnimator(private val target: View, private val offset: Int) : Animator.AnimatorListener {

    private val duration = 300L
    private var isShowing = true
    private var isRunning = false

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
      isRunning = false
    }

    override fun onAnimationCancel(animation: Animator?) {
      isRunning = false
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    internal fun show() {
      if (isShowing) return
      animateTranslation(offset, 0)
    }

    internal fun hide() {
      if (isShowing.not()) return
      animateTranslation(0, offset)
    }

    private fun animateTranslation(from: Int, to: Int) {
      // A request made while an animation runs is dropped, not queued. Because isShowing changes
      // at start, a hide followed quickly by a show leaves the view hidden.
      if (isRunning) return

      isRunning = true
      // from > to only when showing (offset to 0), so a hide sets this to false.
      isShowing = from > to

      val valueAnimator = ValueAnimator.ofInt(from, to)
      valueAnimator.interpolator = AnimationInterpolators.EASING
      valueAnimator.duration = duration
      // animatedValue is an Int from ofInt; multiplying by 1f gives the Float that translationY
      // takes.
      valueAnimator.addUpdateListener { animation -> target.translationY = animation.animatedValue as Int * 1f }
      valueAnimator.addListener(this)
      valueAnimator.start()
    }

  }
}
