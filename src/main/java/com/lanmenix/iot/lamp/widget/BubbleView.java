/*
 * Shows the children of an inflated container as bubbles that float up one at a time in
 * round-robin order. start() posts a delayed message to a weakly held handler. Each message runs
 * animateNextChild, which animates one child and posts the next message after intervalMillis, so
 * the loop continues until stop() clears the queue. Each child rises and fades out with a randomly
 * chosen interpolator, then slides up from slightly below its resting place while fading back in.
 * Rise distance and slide offset come from the screen size read in init.
 */
package com.lanmenix.iot.lamp.widget;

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
import com.lanmenix.iot.lamp.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BubbleView extends FrameLayout {

    /**
     * Holds the view through a weak reference, so queued messages do not keep it alive. Every
     * message advances one bubble whatever its code. Once the view has been collected, nothing is
     * rescheduled and the loop ends.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<BubbleView> viewRef;

        public MyHandler(BubbleView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final BubbleView view = viewRef.get();
            super.handleMessage(msg);
            if (view != null) {
                view.animateNextChild();
            }
        }
    }

    private FrameLayout container;
    private MyHandler handler;
    /**
     * Position in the container of the next child to animate. It is wrapped back to zero in
     * animateNextChild.
     */
    private int childIndex;
    /**
     * The message code used for every scheduled step.
     */
    private final int animateMessage = 11;
    private float travelDistance = 300;
    private float bubbleOffset = 80;
    private int intervalMillis = 1800;
    private Random random = new Random();
    /**
     * Filled with four interpolators in init. One is picked at random for each float-away.
     */
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * 记录是否正在运行动画
     */
    private boolean running = false;

    public BubbleView(Context context) {
        super(context);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.realme_lamp_layout_bubble, this, true);
        container = findViewById(R.id.layout);
        handler = new MyHandler(this);
        int[] windowSize = PhoneInfoUtil.getScreenSize(getContext());
        // If the first entry of the screen size array is 1080, v is 216 by integer division.
        // travelDistance becomes 216 px and bubbleOffset becomes 54 px.
        final int v = windowSize[0] / 5;
        travelDistance = v;
        bubbleOffset = v / 4f;
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    /**
     * Runs on the handler thread for each message. It animates one child and then queues the
     * following step.
     */
    private void animateNextChild() {

        // Wraps the index, so with three children the order is 0, 1, 2, 0, 1 and so on.
        if (childIndex >= container.getChildCount()) {
            childIndex = 0;
        }
        View childView = container.getChildAt(childIndex);
        // 飘走
        floatAway(childView);
        childIndex++;
        handler.sendEmptyMessageDelayed(animateMessage, intervalMillis);
    }

    /**
     * The set shares one interpolator across its animations. The translation lasts 2000 ms, while
     * the alpha waits 1000 ms before fading, so the bubble stays opaque for its first second and
     * fades during its second.
     */
    private void floatAway(final View view) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, 0, -travelDistance);
        moveAnimation.setDuration(2000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(1000);
        // nextInt(4) yields an index from 0 to 3.
        Interpolator interpolator = interpolators[random.nextInt(interpolators.length)];
        animationSet.setInterpolator(interpolator);
        animationSet.addAnimation(moveAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the return animation only after the float-away ends lets the same child
                // be reused on a later pass.
                restoreBubble(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * 恢复动画
     */
    private void restoreBubble(View view) {
        // Moves the view from bubbleOffset below its resting position up to zero while alpha goes
        // from 0 to 1. Both animations run for 1000 ms, so the bubble seems to rise back into
        // place.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, bubbleOffset, 0);
        translateAnimation.setDuration(1000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * 开始播放动画
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The first bubble moves after 1000 ms. After that, animateNextChild keeps the 1800 ms
        // rhythm.
        handler.sendEmptyMessageDelayed(animateMessage, 1000);
    }

    /**
     * 停止播放动画
     */
    public void stop() {
        running = false;
        // Removes every pending step of the loop. Animations already started on children still run
        // to completion.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 动画是否在播放
     *
     * @return true-播放中
     */
    public boolean isRunning() {
        return running;
    }


}
