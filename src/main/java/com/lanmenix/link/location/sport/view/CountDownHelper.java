/*
 * Drives a countdown from three to one on a text view and a ring view, then hides both, shows a
 * result view and notifies a listener. There are two separate ways to run it. startCountDown uses
 * a timer that ticks once per second. playScaleAnimation chains one-second pulses and reads the
 * remaining count back from the text. Both paths end in showResultView followed by onSportAnimEnd.
 */
package com.lanmenix.link.location.sport.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.GradientCircleView;
import com.lanmenix.link.sport.modules.sport.other.EaseBackInOutInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
@Deprecated
public class CountDownHelper {
    private TextView countText;
    private GradientCircleView circleView;
    private View resultView;
    /**
     * Next number to show. The timer path decrements it on every tick and never resets it, so its
     * sequence runs once per instance.
     */
    private int countDown = 3;
    private OnSportAnimListsener listener;
    /**
     * Rotation passed to the ring for each shown number. It grows by 120 per tick, giving 0, 120
     * and 240.
     */
    private int arcOffset = 0;
    /**
     * Set to true by playScaleAnimation and cleared by cancel or by showResultView.
     */
    private boolean animating;

    public CountDownHelper(TextView countText, GradientCircleView circleView, View resultView) {
        this.countText = countText;
        this.circleView = circleView;
        this.resultView = resultView;
    }

    /**
     * 开始——运动UI动画
     */
    public void startCountDown() {
        // Trace with countDown 3: the ticks show 3, 2 and 1 with ring starts of 0, 120 and 240.
        // The fourth tick, about three seconds after the 5 ms delay, drops countDown to -1 and
        // ends the sequence.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.execute(() -> tick());
            }

            private void tick() {

                if (countDown > 0) {
                    countText.setText(countDown + "");
                    circleView.setStartIndex(arcOffset);
                    arcOffset += 120;
                }
                countDown--;
                if (countDown < 0) {
                    showResultView();
                    if (listener != null) {
                        listener.onSportAnimEnd();
                    }
                    // Stops further runs of this task and ends the timer thread, so the result and
                    // the listener fire once.
                    cancel();
                    timer.cancel();
                }
            }

        }, 5, 1000);
    }

    /**
     * 开始——运动缩放动画
     */
    public void playScaleAnimation() {
        animating = true;
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Each pulse grows the number to 1.5x, then shrinks it to 0.5x while fading it out over
        // one second. The next pulse starts again from scale 1 and full alpha.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(countText, "ScaleX", 1f, 1.5f, 0.5f);
        animatorX.setInterpolator(new EaseBackInOutInterpolator());
        animatorX.setDuration(1000);
        animators.add(animatorX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(countText, "ScaleY", 1f, 1.5f, 0.5f);
        animatorY.setInterpolator(new EaseBackInOutInterpolator());
        animatorY.setDuration(1000);
        animators.add(animatorY);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(countText, "alpha", 1f, 0f);
        animatorA.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorA.setDuration(1000);
        animators.add(animatorA);

        set.playTogether(animators);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The count lives only in the text. With "3" shown, the pulses run for 3, 2 and 1
                // and then end. Text that does not parse gives 0, so the sequence ends after one
                // pulse.
                int count = NumUtil.parseIntOrZero(countText.getText().toString()) - 1;
                if (count > 0) {
                    countText.setText(count + "");
                    playScaleAnimation();
                } else {
                    showResultView();
                    if (listener != null) {
                        listener.onSportAnimEnd();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 隐藏进度条，显示运动界面
     */
    public void showResultView() {
        animating = false;
        resultView.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
    }

    public void setOnSportAnimListener(OnSportAnimListsener listener) {
        this.listener = listener;
    }

    public interface OnSportAnimListsener {
        void onSportAnimEnd();
    }
}
