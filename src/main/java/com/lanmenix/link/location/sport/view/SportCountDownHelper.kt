/*
 * Plays a go-button press and then a numbered countdown overlay across five supplied views, using
 * timed ObjectAnimator sets. startNewCountDown bounces and fades the button and grows its
 * background; when that growth ends, a callback shows the page overlay, schedules four number
 * pop-ins 951 ms apart and, last, shrinks the overlay away. Each started animator goes into a
 * shared list so stopCountDown can strip listeners and cancel them together. The registered
 * listener hears begin, go-shown and end events in that order.
 */
package com.lanmenix.link.location.sport.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.lanmenix.link.location.R
import java.util.ArrayList

class SportCountDownHelper(private val btnGo: View,
                           private val btnGoBg: View,
                           private val pageBg: View,
                           private val numberIv: ImageView,
                           private val afterAnimShow: View) {

    private var animListener: OnSportAnimListener? = null
    private var running: Boolean = false
    /**
     * Holds every animator started by the countdown; it is cleared only in stopCountDown.
     */
    private val animators = ArrayList<Animator>()

    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun startNewCountDown() {
        running = true

        // btnGo缩小回弹
        val zoomAnimatorSet = AnimatorSet()
        // Scales 1 to 0.9 and back to 1 over 400 ms, so the press bounce ends before the 600 ms
        // delayed fade below starts.
        zoomAnimatorSet.playTogether(createScaleAnimators(btnGo, 400, 1f, 0.9f, 1f))
        zoomAnimatorSet.start()
        animators.add(zoomAnimatorSet)

        // 隐藏btnGo
        val alphaAnimator = createAlphaAnimator(btnGo, 400, 1f, 0f)
        alphaAnimator.startDelay = 600
        alphaAnimator.start()
        animators.add(alphaAnimator)

        // btnGoBg变大
        val scaleBgAnimatorSet = AnimatorSet()
        // Grows the background 40 times over 433 ms, finishing about 1033 ms after the call; the
        // rest of the countdown is chained from that end.
        scaleBgAnimatorSet.playTogether(createScaleAnimators(btnGoBg, 433, 1f, 40f))
        scaleBgAnimatorSet.startDelay = 600
        scaleBgAnimatorSet.start()
        animators.add(scaleBgAnimatorSet)

        scaleBgAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                animListener?.onCountDownBegin()

                btnGoBg.visibility = View.GONE
                afterAnimShow.visibility = View.VISIBLE
                pageBg.visibility = View.VISIBLE
                // The overlay starts at 20 times its size to stand in for the enlarged background
                // that is hidden just above.
                pageBg.scaleX = 20f
                pageBg.scaleY = 20f
                numberIv.visibility = View.VISIBLE
                // Each returned set is the fade-out phase, so these callbacks fire when a number
                // has vanished. Delays step by 951 ms because a number's fade-out ends at delay
                // plus 786 plus 165, exactly when the next one zooms in.
                animateNumberIn(numberIv, 0).addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        numberIv.setImageResource(R.mipmap.ic_go_sport_num_two)
                        hideNumber()
                    }
                })
                animateNumberIn(numberIv, 951).addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        numberIv.setImageResource(R.mipmap.ic_go_sport_num_one)
                        hideNumber()
                    }
                })
                animateNumberIn(numberIv, 1902).addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        numberIv.setImageResource(R.mipmap.ic_go_sport_num_go)
                        hideNumber()
                        animListener?.onGoShown()
                    }
                })
                // The fourth pop-in shows the go image and ends at 2853 plus 951, which is 3804
                // ms, and then the number view is hidden.
                animateNumberIn(numberIv, 2853).addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        numberIv.visibility = View.GONE
                    }
                })


                // pageBg缩小并淡出
                val scaleAnimatorSet = AnimatorSet()
                val pageAnimators = createScaleAnimators(pageBg, 500, 20f, 0f)
                pageAnimators.add(createAlphaAnimator(pageBg, 500, 0.8f, 0f))
                // 3809 ms lets the overlay shrink start 5 ms after the last number has gone.
                scaleAnimatorSet.startDelay = 3809
                scaleAnimatorSet.playTogether(pageAnimators)
                scaleAnimatorSet.start()
                animators.add(scaleAnimatorSet)
                scaleAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        pageBg.visibility = View.GONE
                        running = false
                        animListener?.onCountDownEnd()
                    }
                })
            }
        })
    }

    fun stopCountDown() {
        running = false
        for (animator in animators) {
            // Listeners are removed first because cancel still reports an animation end, which
            // would otherwise run the chained steps and callbacks.
            animator.removeAllListeners()
            animator.cancel()
        }
        animators.clear()
        // Leaves the layout in its post-countdown state, whatever step was reached.
        pageBg.visibility = View.GONE
        numberIv.visibility = View.GONE
        afterAnimShow.visibility = View.VISIBLE
    }


    /**
     * Scale 0 keeps the newly set image unseen until its zoom-in, and alpha returns to 1 because
     * the fade-out left it at 0.
     */
    private fun hideNumber() {
        numberIv.scaleX = 0f
        numberIv.scaleY = 0f
        numberIv.alpha = 1f
    }

    private fun createAlphaAnimator(view: View, time: Long, vararg values: Float): ObjectAnimator {
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", *values)
        alphaAnimator.interpolator = LinearInterpolator()
        alphaAnimator.duration = time
        return alphaAnimator
    }

    /**
     * Returns a mutable list so callers can add an alpha animator to the same set; the property
     * names resolve to the view's scale setters.
     */
    private fun createScaleAnimators(view: View, time: Long, vararg values: Float): MutableList<Animator> {
        val animatorList = ArrayList<Animator>()
        val animatorX = ObjectAnimator.ofFloat(view, "ScaleX", *values)
        animatorX.interpolator = AccelerateInterpolator()
        animatorX.duration = time
        animatorList.add(animatorX)

        val animatorY = ObjectAnimator.ofFloat(view, "ScaleY", *values)
        animatorY.interpolator = AccelerateInterpolator()
        animatorY.duration = time
        animatorList.add(animatorY)
        return animatorList
    }

    private fun animateNumberIn(view: ImageView, startDelay: Long): AnimatorSet {
        val zoomInAnimator = AnimatorSet()
        // Zooms from 0 past 2.1 to settle at 1.4 in 390 ms, then the number holds until the
        // fade-out at 786 ms.
        zoomInAnimator.playTogether(createScaleAnimators(view, 390, 0f, 2.1f, 1.4f))
        zoomInAnimator.startDelay = startDelay
        zoomInAnimator.start()
        animators.add(zoomInAnimator)

        return animateNumberOut(view, startDelay)
    }

    private fun animateNumberOut(view: ImageView, startDelay: Long): AnimatorSet {
        val zoomOutAnimator = AnimatorSet()
        // Enlarges from 1.4 to 1.9 while fading to transparent over 165 ms.
        val animatorList1 = createScaleAnimators(view, 165, 1.4f, 1.9f)
        animatorList1.add(createAlphaAnimator(view, 165, 1f, 0f))
        zoomOutAnimator.playTogether(animatorList1)
        zoomOutAnimator.startDelay = startDelay + 786
        zoomOutAnimator.start()
        animators.add(zoomOutAnimator)

        return zoomOutAnimator
    }


    fun setAnimListener(animListener: OnSportAnimListener) {
        this.animListener = animListener
    }

    interface OnSportAnimListener {

        fun onCountDownBegin()
        fun onGoShown()

        fun onCountDownEnd()
    }

    companion object
}
