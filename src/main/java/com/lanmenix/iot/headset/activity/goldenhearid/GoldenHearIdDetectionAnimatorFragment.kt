/*
 * Plays one background video in timed segments for a hearing detection screen, and runs its
 * start-up, segment changes and cross-fades. At start, onViewCreated calls initView, which waits
 * 50 ms and then calls prepareAnim. prepareAnim loads the video, seeks to 0 and, 600 ms after the
 * seek completes, swaps the placeholder image for the video view. Each public do… method seeks to
 * a segment start, starts playback if needed and calls scheduleVideoEnd. delayedEndTask holds the
 * one pending stop check, so starting a new segment replaces the old check. The do… methods use
 * the lateinit binding, so calling one before onCreateView throws.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.FragmentGoldHearingDetectAnimatorBinding
import com.lanmenix.iot.headset.utils.future.AnimatorCancelCompletableFuture
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class GoldenHearIdDetectionAnimatorFragment : Fragment() {
    companion object {
        const val TAG = "GoldHearingDetectAnimatorFragment"
        private const val frameMils: Int = 16 //每帧毫秒数
    }

    private lateinit var binding: FragmentGoldHearingDetectAnimatorBinding
    private var isStopped = false
    /**
     * scheduleVideoEnd loops a segment only when this flag and its canRepeat argument are both
     * true; the detecting and switch methods set it.
     */
    private var isSeeking = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the single stop check posted to handler; scheduleVideoEnd removes it before posting a
     * replacement.
     */
    private var delayedEndTask: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGoldHearingDetectAnimatorBinding.inflate(inflater);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // Removing the pending check stops it from running against the binding of a view that no
        // longer exists.
        delayedEndTask?.let { handler.removeCallbacks(it) }
        delayedEndTask = null
        super.onDestroyView()
    }

    private fun initView() {
        binding.animView.setHoldMode(true)
        displayDefaultRes()
    }

    /**
     * The timer emits once after 50 ms, and observeOn delivers the call to prepareAnim on the main
     * thread.
     */
    private fun displayDefaultRes() {
        val observable: Observable<Long?> =
            Observable.timer(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe { prepareAnim() }
    }

    private fun prepareAnim() {
        LogUtil.debug(TAG, "prepareAnim")
        binding.animView.visibility = View.VISIBLE
        binding.animView.loadVideo(R.raw.gold_hearing_bg).whenComplete { file, error ->
            binding.animView.visibility = View.VISIBLE
            // The view stays fully transparent after loading, so prepareImg remains what the user
            // sees until the timer below shows the video.
            binding.animView.alpha = 0f
            binding.animView.seekTo(0).whenComplete { rst, err ->
                Observable.timer(600, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // This runs 600 ms after seekTo(0) completes; it hides the placeholder and
                        // makes the video opaque in one step.
                        binding.prepareImg.visibility = View.GONE
                        binding.animView.alpha = 1f
                    }
            }
        }
    }

    fun doEarScanAnim() {
        LogUtil.debug(TAG, "doEarScanAnim")
        // Positions are video offsets in milliseconds: this segment plays from 2450 and pauses
        // near 12150 without looping.
        binding.animView.seekTo(2450)
        if (!binding.animView.isPlaying) {
            binding.animView.play()
        }
        scheduleVideoEnd(2450, 12150, false)
    }

    fun doLeftDetectingAnim() {
        LogUtil.debug(TAG, "doLeftDetectingAnim")
        binding.animView.seekTo(12150)
        if (!binding.animView.isPlaying) {
            binding.animView.play()
        }
        isSeeking = true
        // The view seeks to 12150, but the loop bounds are 14033 to 16033, so 12150 to 14033 plays
        // once before the loop starts.
        scheduleVideoEnd(14033, 16033, true)
    }

    fun doSwitchRightToLeftAnim() {
        LogUtil.debug(TAG, "doSwitchRightToLeftAnim")
        val future: CompletableFuture<Int> =
            fadeOut(200, binding.animView)
        // Each stage runs on the main executor, and the fade-in waits until the seek future
        // completes.
        future.thenComposeAsync({
            if (!binding.animView.isPlaying) {
                binding.animView.play()
            }
            val seekFuture: CompletableFuture<Int> = binding.animView.seekTo(14033)
            isSeeking = true
            scheduleVideoEnd(14033, 16033, isSeeking)
            seekFuture
        }, ThreadUtil.mainExecutor)
            .thenComposeAsync({
                fadeIn(200, binding.animView)
            }, ThreadUtil.mainExecutor)

    }

    fun doRightDetectingAnim() {
        LogUtil.debug(TAG, "doRightDetectingAnim")
        binding.animView.seekTo(16033)
        if (!binding.animView.isPlaying) {
            binding.animView.play()
        }
        isSeeking = true
        // Plays once from 16033, then loops between 17683 and 19700.
        scheduleVideoEnd(17683, 19700, true)
    }

    fun doGeneratingAnim() {
        LogUtil.debug(TAG, "doGeneratingAnim")
        binding.animView.seekTo(19700)
        if (!binding.animView.isPlaying) {
            binding.animView.play()
        }
        // The first check is due at 24534 minus the current position; canRepeat is false, so the
        // video pauses there.
        scheduleVideoEnd(21517, 24534, false)
    }

    /**
     * Posts a check due when playback should reach endPosition, with the delay taken from the
     * current position. For example, with the position at 12150 and endPosition 16033, it waits
     * 3883 ms. The check then seeks back and reposts, pauses, or reposts for the time that
     * remains.
     */
    private fun scheduleVideoEnd(startPosition: Long, endPosition: Long, canRepeat: Boolean) {
        if (delayedEndTask != null) {
            handler.removeCallbacks(delayedEndTask!!)
        }
        delayedEndTask = Runnable {
            val curMillis = binding.animView.currentPosition
            LogUtil.debug(
                TAG,
                "onVideoEndDelayed curMillis = ${curMillis}, frameMils = $frameMils , endPosition = $endPosition"
            )
            // A position within one frame of the end counts as reached: with endPosition 16033,
            // any position above 16017 matches.
            if ((curMillis + frameMils) > endPosition) {
                if (canRepeat && isSeeking) {
                    LogUtil.debug(TAG, "onVideoEndDelayed seekTo = ${startPosition.toInt()}")
                    binding.animView.seekTo(startPosition.toInt())
                    scheduleVideoEnd(startPosition, endPosition, canRepeat)
                } else {
                    LogUtil.debug(TAG, "onVideoEndDelayed pause")
                    binding.animView.pause()
                }
            } else {
                // The end is not reached yet, so the check is posted again for the time still
                // left.
                scheduleVideoEnd(startPosition, endPosition, canRepeat)
            }
        }
        LogUtil.debug(
            TAG,
            "onVideoEndDelayed postDelayed, = ${(endPosition - binding.animView.currentPosition)}, isStopped: $isStopped"
        )
        // No check is posted while isStopped is true, so playback then continues past endPosition.
        if (!isStopped) {
            handler.postDelayed(
                delayedEndTask!!,
                endPosition - binding.animView.currentPosition
            )
        }
    }

    /**
     * Fades alpha from 0 to 1. The start listener sets alpha to 0 and shows the view before the
     * first frame, and the future completes with View.VISIBLE when the animation ends.
     */
    private fun fadeIn(duration: Int, view: View): CompletableFuture<Int> {
        val animator =
            ValueAnimator.ofFloat(0f, 1f).setDuration(duration.toLong())
        animator.setInterpolator(
            PathInterpolatorCompat.create(0.4f, 0.0f, 0.6f, 1f)
        )
        val future = AnimatorCancelCompletableFuture(animator)
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue
            if (value != null) {
                view.alpha = (value as Float)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                future.complete(View.VISIBLE)
            }
        })
        animator.start()
        return future
    }

    /**
     * Fades alpha from 1 to 0, and the future completes with View.GONE; the view's visibility
     * itself is left unchanged.
     */
    private fun fadeOut(duration: Int, view: View): CompletableFuture<Int> {
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(duration.toLong())
        animator.setInterpolator(
            PathInterpolatorCompat.create(0f, 0f, 0.2f, 1f)
        )
        val future = AnimatorCancelCompletableFuture(animator)
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue
            if (value != null) {
                view.alpha = (value as Float)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                future.complete(View.GONE)
            }
        })
        animator.start()
        return future
    }
}
