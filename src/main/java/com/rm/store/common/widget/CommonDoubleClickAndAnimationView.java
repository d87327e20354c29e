/*
 * Watches touch-down times on a FrameLayout and treats two downs less than 500 ms apart as a
 * double tap. On a double tap it adds a heart ImageView centred on the touch point, runs a
 * three-phase scale, fade and rise animation on it, and removes the view when the animation ends.
 * The optional listener is told once per heart, as soon as the animation starts. Sizes are fixed
 * in dp and converted to pixels once, when the view is built.
 */
package com.rm.store.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.SizeUtils;
import com.rm.store.R;

import java.util.Random;

/**
 * @Description 双击事件带动画空间
 */
public class CommonDoubleClickAndAnimationView extends FrameLayout {

    /**
     * 爱心的宽度
     */
    private int heartWidth;

    /**
     * 爱心的高度
     */
    private int heartHeight;

    /**
     * 爱心的宽度的一半
     */
    private int heartHalfWidth;

    /**
     * 爱心的高度的一半
     */
    private int heartHalfHeight;

    /**
     * 本次点击的时间
     */
    private long lastTapTime;

    /**
     * 上升距离
     */
    private int riseDistance;

    /**
     * 点击，动画监听
     */
    private CommonSingleListener<Void> listener;

    /**
     * Created once in initDimens and reused for every heart's random tilt.
     */
    private Random random;

    public CommonDoubleClickAndAnimationView(Context context) {
        this(context, null);
    }

    public CommonDoubleClickAndAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDoubleClickAndAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    /**
     * Converts the fixed dp sizes once. For example, at a density of 3 the heart is 180 by 150 px
     * and the rise is 330 px.
     */
    private void initDimens() {
        heartWidth = SizeUtils.dp2px(60f);
        heartHeight = SizeUtils.dp2px(50f);
        // Half sizes are stored so each heart can be centred on the touch point without dividing
        // on every tap.
        heartHalfWidth = (int) (heartWidth / 2f);
        heartHalfHeight = (int) (heartHeight / 2f);
        riseDistance = SizeUtils.dp2px(110f);
        random = new Random();
    }

    /**
     * The listener's change is called with null once per heart shown; passing null removes the
     * callback.
     */
    public void setDoubleClickAndPlayAnimationListener(CommonSingleListener<Void> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is looked at, so double-tap detection needs none of the gesture's later
        // events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentTimeMillis = System.currentTimeMillis();
                // The gap is measured from the previous down whether or not that down made a
                // heart. Downs at 0, 300 and 700 ms therefore give two hearts, since both gaps are
                // under 500 ms.
                if (currentTimeMillis - lastTapTime < 500) {
                    showHeartAt(event.getX(), event.getY());
                }
                lastTapTime = currentTimeMillis;
                break;
            default:
                break;
        }
        // The event is still passed to FrameLayout, so the view's normal touch handling is
        // unchanged by the heart logic.
        return super.onTouchEvent(event);
    }

    /**
     * Several hearts can be on screen at once, because each tap adds its own view and its own
     * animator.
     */
    private void showHeartAt(float x, float y) {
        final View heart = createHeartView(x, y);
        // The heart must be attached before the animator starts, so the animated properties act on
        // a view that is drawn.
        addView(heart);
        AnimatorSet animatorSet = createHeartAnimator(heart);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each heart removes itself at the end, so repeated taps do not leave views behind
                // in the layout.
                removeView(heart);
            }
        });
        animatorSet.start();
        if (listener != null) {
            // The listener is called as soon as the animation starts, not when it ends.
            listener.change(null);
        }
    }

    /**
     * 创建爱心View
     */
    private View createHeartView(float downX, float downY) {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(heartWidth, heartHeight);
        // The margins put the view's centre under the finger. At density 3, a tap at x = 300 gives
        // leftMargin 300 - 90 = 210.
        layoutParams.leftMargin = (int) (downX - heartHalfWidth);
        layoutParams.topMargin = (int) (downY - heartHalfHeight);
        imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the drawable to exactly the heart's width and height.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.store_double_click_heart);
        return imageView;
    }

    /**
     * 创建动画
     */
    private AnimatorSet createHeartAnimator(View heartView) {
        //控制随机旋转
        int maxRotation = 30;

        // nextInt(10) gives 0 to 9, so index is 0 for four of those values and 1 or 2 for three
        // each. A heart is thus upright 40% of the time and tilted +30 or -30 degrees 30% of the
        // time each.
        int index = random.nextInt(10) % 3;
        int rotation;
        if (index == 1) {
            rotation = maxRotation;
        } else if (index == 2) {
            rotation = -maxRotation;
        } else {
            rotation = 0;
        }
        heartView.setRotation(rotation);

        // Phase one, 0 to 160 ms, shrinks the heart from 1.4 to 0.9 times its size while it fades
        // in.
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(heartView, "scaleX", 1.4f, 0.9f).setDuration(160);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(heartView, "scaleY", 1.4f, 0.9f).setDuration(160);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(heartView, "alpha", 0.0f, 1.0f).setDuration(160);
        // Phase two, 160 to 240 ms, settles the scale back to 1.0.
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(heartView, "scaleX", 0.9f, 1.0f).setDuration(80);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(heartView, "scaleY", 0.9f, 1.0f).setDuration(80);
        // Phase three, 240 to 380 ms, grows the heart to 1.8 times its size, fades it out and
        // lifts it by riseDistance at the same time.
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(heartView, "scaleX", 1.0f, 1.8f).setDuration(140);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(heartView, "scaleY", 1.0f, 1.8f).setDuration(140);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(heartView, "alpha", 1.0f, 0.0f).setDuration(140);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(heartView, "translationY", 0.0f, -riseDistance).setDuration(140);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each play group is timed from the end of the previous group's scaleX animator, so the
        // three phases run one after another for 380 ms in all.
        animatorSet.play(scaleX1).with(scaleY1).with(alpha1);
        animatorSet.play(scaleX2).with(scaleY2).after(scaleX1);
        animatorSet.play(scaleX3).with(scaleY3).with(alpha3).with(translationY).after(scaleX2);
        // Every animator already targets the heart view, so setting the target on the set changes
        // nothing here.
        animatorSet.setTarget(heartView);
        return animatorSet;
    }
}
