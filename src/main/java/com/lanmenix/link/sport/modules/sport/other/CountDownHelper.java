/*
 * Runs a number count-down on a TextView. Each round scales the text up and then down while fading
 * it out over one second. When a round ends, the displayed number is decremented and a new round
 * starts. When the number reaches zero or below, the optional listener is told, the target is
 * hidden and the follow-up view is shown. The TextView's text is the only counter, so the caller
 * sets the starting number as the text before calling startCountDown.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.NumUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 倒计时操作
 */
public class CountDownHelper {

    private View afterAnimShow;
    private TextView target;
    private AnimatorSet animatorSet;

    public CountDownHelper(TextView target, View showView) {
        this.target = target;
        this.afterAnimShow = showView;
    }

    /**
     * True from each startCountDown until endCountDown or a cancelled round; it is not reset
     * between rounds.
     */
    private boolean isStartCountDown;

    public void startCountDown() {
        isStartCountDown = true;
        animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "ScaleX", 1f, 1.5f, 0.5f);
        scaleX.setInterpolator(new EaseBackInOutInterpolator());
        scaleX.setDuration(1000);
        animators.add(scaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "ScaleY", 1f, 1.5f, 0.5f);
        scaleY.setInterpolator(new EaseBackInOutInterpolator());
        scaleY.setDuration(1000);
        animators.add(scaleY);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setDuration(1000);
        animators.add(alpha);

        animatorSet.playTogether(animators);
        animatorSet.start();
        animatorSet.addListener(animatorListener);
    }

    /**
     * Reads animatorSet, so it needs a prior startCountDown; removing the listener stops the last
     * set from driving the count.
     */
    public void endCountDown() {
        isStartCountDown = false;
        afterAnimShow.setVisibility(View.VISIBLE);
        target.setVisibility(View.GONE);
        animatorSet.removeListener(animatorListener);
    }

    /**
     * 获取动画监听器
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Example: text "3" shows 2 and then 1, and the third round's end reaches 0, so three
            // one-second rounds run. Text that parses to 0 ends after the first round.
            int count = NumUtil.parseIntOrZero(target.getText().toString());
            if (--count > 0) {
                target.setText(count + "");
                startCountDown();
            } else {
                if (animListsener != null) {
                    animListsener.onSportAnimEnd();
                }
                endCountDown();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isStartCountDown = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private OnSportAnimListsener animListsener;

    public void setAnimListsener(OnSportAnimListsener animListsener) {
        this.animListsener = animListsener;
    }

    public boolean isStartCountDown() {
        return isStartCountDown;
    }

    /**
     * 倒计时动画结束回调
     */
    public interface OnSportAnimListsener {
        public void onSportAnimEnd();
    }
}
