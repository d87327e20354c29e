/*
 * Gives a card a shrink-on-press, grow-on-release effect through its own touch listener. On touch
 * down, a view ScaleAnimation shrinks the card about its centre. A paired ValueAnimator, started
 * from that animation's start callback, records the current press scale in a shared field, capped
 * by a height-dependent limit. On release or cancel, the animator is stopped, which freezes that
 * recorded value, and a restore animation grows the card from it back to full size. Each new
 * gesture cancels any still-running animator before building a fresh one.
 */
package com.heytap.nearx.uikit.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import androidx.cardview.widget.CardView
import androidx.core.view.animation.PathInterpolatorCompat

class NearScaleCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attributeSet, defStyleAttr) {

    /**
     * The press animation, the press animator and the restore animation all use this curve, so
     * they ease the same way.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)

    /**
     * Holds the last recorded press scale, which is where the restore animation starts. Only the
     * animator's update listener writes it, and it keeps its value between gestures.
     */
    private var scale = 1.0f

    private var animator: ValueAnimator? = null

    init {
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        cancelRunningAnimator()
                        setupAnimator()
                        startPressAnimation(view, animator)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Cancelling stops further updates, so scale holds the value reached when
                        // the finger lifted.
                        cancelRunningAnimator()
                        startRestoreAnimation(view, scale)
                    }
                }
                // Returning false leaves the event unconsumed, so the card's normal click and
                // touch handling still run alongside the effect.
                return false
            }
        })
    }

    private fun startPressAnimation(view: View, valueAnimator: ValueAnimator?) {
        view.clearAnimation()
        val animation = createPressAnimation(view)
        // Drives the recorded press scale alongside the view animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                valueAnimator?.start()
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(animation)
    }

    private fun startRestoreAnimation(view: View, scale: Float) {
        view.clearAnimation()
        val animation = createRestoreAnimation(view, scale)
        view.startAnimation(animation)
    }

    private fun setupAnimator() {
        val maxPressedScale = computePressScale(this)
        this.animator = createPressAnimator()
        this.animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                scale = animation.animatedValue as Float
                // Caps the recorded scale from above: with a cap of 0.965, an animated 0.98 is
                // stored as 0.965, while 0.95 is kept.
                if (scale >= maxPressedScale) {
                    scale = maxPressedScale
                }
            }
        })
    }

    private fun cancelRunningAnimator() {
        if (this.animator?.isRunning == true) {
            this.animator?.cancel()
        }
    }

    private fun createPressAnimation(view: View?): ScaleAnimation {
        if (view == null) throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
        val animationSet = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, view.width / 2.0f, view.height / 2.0f)
        animationSet.duration = 200L
        // fillAfter keeps the card shrunk after the 200 ms run until the restore animation
        // replaces it.
        animationSet.fillAfter = true
        animationSet.interpolator = interpolator
        return animationSet
    }

    private fun createPressAnimator(): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.9f)
        valueAnimator.duration = 200L
        valueAnimator.interpolator = interpolator
        return valueAnimator
    }

    private fun computePressScale(view: View?): Float {
        if (view == null) throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
        return when {
            // Picks the cap from the height in pixels: 600 or more gives 0.993, 156 to 599 gives
            // 0.965, and anything smaller gives 0.99.
            view.height >= 600 -> {
                0.993f
            }
            view.height >= 156 -> {
                0.965f
            }
            else -> {
                0.99f
            }
        }
    }

    private fun createRestoreAnimation(view: View?, scale: Float): ScaleAnimation {
        if (view == null) throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
        val scaleAnimation = ScaleAnimation(scale, 1.0f, scale, 1.0f,
                view.width / 2.0f, view.height / 2.0f)
        scaleAnimation.duration = 200L
        scaleAnimation.fillAfter = true
        scaleAnimation.interpolator = interpolator
        return scaleAnimation
    }

    companion object
}
