/*
 * Animates the child bubbles of an inflated layout one after another in an endless loop. Each
 * bubble rises and fades out, then fades back in while moving up from slightly below its resting
 * place. A handler message drives the loop: attaching to a window clears any pending message and
 * sends a new one, and each handled message animates the next child and schedules the following
 * message intervalMillis later. The travel distances come from the screen size at construction,
 * and each rise uses an interpolator picked at random. The handler holds the view only weakly.
 */
package com.lanmenix.iot.outlet.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.outlet.R;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 气泡跳动
 */

public class BubbleView extends FrameLayout {

    private MyHandler handler;
    private FrameLayout container;
    /**
     * The what code used both to send the loop message and to remove it in onAttachedToWindow.
     */
    private final int animationMessage = 11;

    /**
     * These defaults are replaced in initView by values derived from the screen size.
     */
    private float bubbleDistance = 300f;
    private float bubbleStep = 80;
    /**
     * Index of the child to animate next; showNextBubble wraps it back to 0 once it passes the
     * last child.
     */
    private int currentIndex;
    /**
     * A new bubble starts every 1800 ms while each rise lasts 2000 ms, so consecutive bubbles
     * overlap briefly.
     */
    private int intervalMillis = 1800;

    private Random random = new Random();
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;

    public BubbleView(Context context) {
        super(context);
        initView();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.realme_outlet_layout_bubble, this, true);
        container = findViewById(R.id.layout);
        handler = new MyHandler(this);
        // The rise is a fifth of the first value from getScreenSize, and the fade-in step is a
        // quarter of that. For example, 1080 gives a distance of 216 and a step of 54.
        bubbleDistance = PhoneInfoUtil.getScreenSize(getContext())[0] / 5;
        bubbleStep = bubbleDistance / 4f;
        // The array order has no meaning; animateBubble picks an index with random.nextInt(4).
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending message first keeps a detach-and-reattach from running two loops at
        // once.
        handler.removeMessages(animationMessage);
        handler.sendEmptyMessage(animationMessage);
    }

    private void showNextBubble() {
        // The index cycles through the children, so with three children the order is 0, 1, 2, 0,
        // and so on.
        if (currentIndex >= container.getChildCount()) {
            currentIndex = 0;
        }
        animateBubble(container.getChildAt(currentIndex));
        currentIndex++;
        // Rescheduling here keeps the loop going; each handled message produces exactly one more.
        handler.sendEmptyMessageDelayed(animationMessage, intervalMillis);
    }

    private void animateBubble(final View bubble) {
        // Passing true makes the set's interpolator apply to its children, so the random
        // interpolator set below shapes both the move and the fade.
        AnimationSet animationSet = new AnimationSet(true);
        // Rises bubbleDistance pixels over 2000 ms, while the fade-out runs only in the second
        // half (offset 1000, duration 1000).
        TranslateAnimation animator = new TranslateAnimation(0, 0, 0, -bubbleDistance);
        animator.setDuration(2000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(1000);
        animationSet.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        animationSet.addAnimation(animator);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the rise ends, the bubble is immediately brought back in by showBubble.
                showBubble(bubble);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bubble.startAnimation(animationSet);
    }

    private void showBubble(View bubbleView) {
        AnimationSet animationSet = new AnimationSet(true);
        // Starts bubbleStep pixels below the resting position and moves up to it while fading from
        // transparent to opaque over one second.
        TranslateAnimation animator = new TranslateAnimation(0, 0, bubbleStep, 0);
        animator.setDuration(1000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(animator);
        animationSet.addAnimation(alphaAnimation);
        bubbleView.startAnimation(animationSet);
    }

    /**
     * Static nested class, so it holds no implicit reference to the enclosing view, only the weak
     * one below.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BubbleView> bubbleRef;

        public MyHandler(BubbleView view) {
            bubbleRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message advances the loop whatever its what value. If the view has been
            // collected, nothing runs and no further message is scheduled, which ends the loop.
            BubbleView view = bubbleRef.get();
            super.handleMessage(msg);
            if (view != null) {
                view.showNextBubble();
            }
        }
    }

}
