/*
 * Plays a looping hint animation over an inflated air-conditioner remote layout, pointing a finger
 * image at the button for the current study mode. setStudyMode picks the target button and the
 * finger side, tears down any running guide with stopGuide, and then showGuideAnimation builds two
 * animation sets from current view positions: one slides and fades the control panel, the other
 * moves, presses and withdraws the finger. When the finger set ends, the repeat listener resets
 * the pressed look and, unless a stop is in progress, scheduleRepeat replays both sets after a
 * one-second timer. Targets are only placed correctly once the views have been laid out, because
 * positions are read from them.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LearnGuideView extends FrameLayout {
    private TextView tvOn, tvSpeed, tvMode, tvTemAdd, tvTemReduce, tvSweepVer, tvSweepHor;
    private ImageView ivTemBg, ivFinger, ivFingerRight;
    private ConstraintLayout clControl;

    /**
     * Highest mode number; nextMode wraps modulo modeCount + 1, so modes run 0 to 7.
     */
    public final int modeCount = 7;
    /**
     * Centre point of the target button, x then y, built in showGuideAnimation from the target's
     * and the control panel's offsets.
     */
    private int[] targetPosition = new int[2];
    /**
     * Key currently being taught; 0, 1 and any value without its own case point at the power
     * button.
     */
    private int studyMode = 0;
    /**
     * Set on the finger animation set; its end callback drives the one-second replay loop.
     */
    Animation.AnimationListener repeatListener;
    /**
     * Rebuilt by showGuideAnimation whenever stopGuide has nulled it, and reused unchanged for
     * each timed replay.
     */
    AnimationSet targetAnimSet;
    AnimationSet fingerAnimSet;
    View targetView;
    /**
     * Vertical slide distance in pixels for both the panel and the finger, taken from the
     * sw_dp_100 dimension.
     */
    int guideOffset;
    /**
     * Pending one-second replay; cancelTimer disposes it before any new schedule and on stop.
     */
    private Disposable timerDisposable;
    /**
     * Set by stopGuide when it cancels a finger set mid-run; the next end callback consumes it and
     * skips scheduling a replay.
     */
    private boolean restartPending = false;

    /**
     * Attached to the finger's scale-back step: at its end the target button is drawn selected as
     * if pressed, and for mode 4 (tvTemReduce) and mode 5 (tvTemAdd) the temperature backdrop
     * switches to the matching artwork.
     */
    Animation.AnimationListener tempChangeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            targetView.setSelected(true);
            if (studyMode == 4) {
                ivTemBg.setBackgroundResource(R.mipmap.realme_aircon_learn_tem_reduce);
            } else if (studyMode == 5) {
                ivTemBg.setBackgroundResource(R.mipmap.realme_aircon_learn_tem_add);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public LearnGuideView(@NonNull Context context) {
        super(context);
        // Runs when the finger set ends: un-presses the current target and restores the default
        // temperature backdrop, then either clears restartPending and stops, or schedules the next
        // replay.
        repeatListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.saveWarn("LearnGuideView onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.debugCallerAndSave("onAnimationEnd view：mNowMode " + studyMode + restartPending, LogPath.logDir);
                targetView.setSelected(false);
                ivTemBg.setBackgroundResource(R.drawable.realme_aircon_learn_tem);
                if (restartPending) {
                    restartPending = false;
                    return;
                }
                scheduleRepeat();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        initView(context);
    }

    /**
     * XML inflation constructor; builds the same repeat listener and layout as the context-only
     * constructor.
     */
    public LearnGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        repeatListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.saveWarn("LearnGuideView onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.debugCallerAndSave("onAnimationEnd view：mNowMode " + studyMode + restartPending, LogPath.logDir);
                targetView.setSelected(false);
                ivTemBg.setBackgroundResource(R.drawable.realme_aircon_learn_tem);
                if (restartPending) {
                    restartPending = false;
                    return;
                }
                scheduleRepeat();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        initView(context);
    }

    /**
     * Styled constructor; same setup as the other two constructors.
     */
    public LearnGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        repeatListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.saveWarn("LearnGuideView onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.debugCallerAndSave("onAnimationEnd view：mNowMode " + studyMode + restartPending, LogPath.logDir);
                targetView.setSelected(false);
                ivTemBg.setBackgroundResource(R.drawable.realme_aircon_learn_tem);
                if (restartPending) {
                    restartPending = false;
                    return;
                }
                scheduleRepeat();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        initView(context);
    }

    private void initView(Context context) {

        // Inflates the remote layout as a child of this FrameLayout, then caches the buttons, both
        // finger images and the control panel.
        LayoutInflater.from(context).inflate(R.layout.realme_aircon_layout_learn_view, this);
        tvOn = findViewById(R.id.tv_on);
        tvSpeed = findViewById(R.id.tv_speed);
        tvMode = findViewById(R.id.tv_mode);

        ivFinger = findViewById(R.id.iv_finger);
        ivFingerRight = findViewById(R.id.iv_finger_right);
        clControl = findViewById(R.id.cl_control);

        tvTemAdd = findViewById(R.id.tv_tem_add);
        tvTemReduce = findViewById(R.id.tv_tem_reduce);
        tvSweepHor = findViewById(R.id.tv_sweep_hor);
        tvSweepVer = findViewById(R.id.tv_sweep_ver);
        ivTemBg = findViewById(R.id.iv_tem_bg);
        // getDimension returns pixels as a float; the cast truncates toward zero.
        guideOffset = (int) getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_100);

    }

    /**
     * Switches the guide to a new key: un-presses the old target, maps the mode to its button (2
     * speed, 3 mode, 4 and 5 temperature, 6 and 7 sweep, anything else power), stops the running
     * guide and starts a fresh one.
     */
    public void setStudyMode(int mode) {
        if (targetView != null) {
            targetView.setSelected(false);
        }
        studyMode = mode;
        switch (studyMode) {

            case 2:
                targetView = tvSpeed;
                break;
            case 3:
                targetView = tvMode;
                break;
            case 4:
                targetView = tvTemReduce;
                break;
            case 5:
                targetView = tvTemAdd;
                break;
            case 6:
                targetView = tvSweepVer;
                break;
            case 7:
                targetView = tvSweepHor;
                break;
            default:
                targetView = tvOn;
                break;

        }
        // stopGuide nulls both sets, which forces showGuideAnimation to recompute positions for
        // the new target instead of replaying the old path.
        stopGuide();
        targetView.setSelected(false);
        clControl.setVisibility(View.VISIBLE);
        showGuideAnimation();
    }

    /**
     * Shows the finger for the current side, hides the other, and starts both sets. The sets are
     * only rebuilt when one of them is null, so a call without a prior stopGuide replays the
     * existing animations.
     */
    private void showGuideAnimation() {

        boolean left = isLeftSide();
        ImageView iv = getGuideFingerView();
        hideOppositeFinger();
        iv.setVisibility(View.VISIBLE);
        if (targetAnimSet == null || fingerAnimSet == null) {

        LogUtil.debugCallerAndSave("start now mTargetView:left " + targetView.getLeft() + " cl.Left: " + clControl.getLeft() + " size " + targetView.getWidth() + ":" + targetView.getHeight(), LogPath.logDir);

        // Example: target left 100, panel left 40, width 60 on the left side gives 100 + 40 + 30 +
        // 20 = 190. The extra 20 applies only to left-side modes, and y is lifted 20 pixels above
        // the centre.
        targetPosition[0] = targetView.getLeft() + clControl.getLeft() + targetView.getWidth() / 2 + (left ? 20 : 0);
        targetPosition[1] = targetView.getTop() + clControl.getTop() + targetView.getHeight() / 2 - 20;


            // Panel timeline: it fades in over 0-500 ms while rising guideOffset into place over
            // 0-800 ms, holds, then fades out and sinks guideOffset again from 4500 to 5300 ms.
            // Fill-after keeps the faded end state.
            AlphaAnimation alphaArrowAnimation0 = new AlphaAnimation(0f, 1f);
            alphaArrowAnimation0.setDuration(500);



            AlphaAnimation alphaArrowAnimation100 = new AlphaAnimation(1f, 0f);
            alphaArrowAnimation100.setDuration(800);
            alphaArrowAnimation100.setStartOffset(4500);
            alphaArrowAnimation100.setFillAfter(true);


            // true makes every child share the set's interpolator.
            targetAnimSet = new AnimationSet(true);
            TranslateAnimation translateAnim = new TranslateAnimation(0f, 0f,
                    guideOffset, 0f);
            translateAnim.setDuration(800);

            TranslateAnimation translateAnim2 = new TranslateAnimation(0f, 0f,
                    0f, guideOffset);
            translateAnim2.setDuration(800);
            translateAnim2.setStartOffset(4500);


            targetAnimSet.addAnimation(alphaArrowAnimation0);
            targetAnimSet.addAnimation(translateAnim);
            targetAnimSet.addAnimation(alphaArrowAnimation100);
            targetAnimSet.addAnimation(translateAnim2);
            targetAnimSet.setFillAfter(true);

            // The left finger's right edge or the right finger's left edge is the point moved onto
            // the target, so offsetX = target x − that edge and offsetY = target y − finger top.
            int fingerX = left ? ivFinger.getRight() : ivFingerRight.getLeft();
            int offsetY = targetPosition[1] - iv.getTop();
            int offsetX = targetPosition[0] - fingerX;
            LogUtil.debugCallerAndSave("mNowMode " + studyMode + fingerX + " : " + iv.getTop() + " position" + targetPosition[0] + "  ---> " + offsetX + ":" + offsetY, LogPath.logDir);

            // Finger timeline: at 800 ms it fades in and travels to the target over 400 ms. It
            // shrinks to 0.9 from 1200 to 1400 ms and grows back by 1600 ms, forming the tap. It
            // then slides down guideOffset from 4300 to 5300 ms while fading out with the panel
            // from 4500 ms.
            fingerAnimSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, offsetX,
                    0f, offsetY);
            translateAnimation.setDuration(400);
            translateAnimation.setStartOffset(800);
            translateAnimation.setFillAfter(true);

            AlphaAnimation alphaArrowAnimation = new AlphaAnimation(0f, 1f);
            alphaArrowAnimation.setStartOffset(800);
            alphaArrowAnimation.setDuration(4 * 100);

            // A ScaleAnimation built without pivots scales about the view's top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f);
            scaleAnimation.setStartOffset(1200);
            scaleAnimation.setDuration(100 * 2);
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f);
            scaleAnimation2.setStartOffset(1400);
            scaleAnimation2.setDuration(100 * 2);


            TranslateAnimation translateAnimation2 = new TranslateAnimation(0f, 0f,
                    0f, guideOffset);
            translateAnimation2.setDuration(10 * 100);
            translateAnimation2.setStartOffset(4300);
            translateAnimation2.setFillAfter(true);


            fingerAnimSet.addAnimation(alphaArrowAnimation);
            fingerAnimSet.addAnimation(scaleAnimation);
            fingerAnimSet.addAnimation(scaleAnimation2);
            fingerAnimSet.addAnimation(translateAnimation);
            // This fade-out instance is also in the panel set, so panel and finger fade out
            // together.
            fingerAnimSet.addAnimation(alphaArrowAnimation100);
            fingerAnimSet.addAnimation(translateAnimation2);
            fingerAnimSet.setFillAfter(true);
            // The scale-back step drives the pressed look; the whole set drives the replay loop.
            scaleAnimation2.setAnimationListener(tempChangeListener);
            fingerAnimSet.setAnimationListener(repeatListener);
        }
        clControl.startAnimation(targetAnimSet);
        iv.startAnimation(fingerAnimSet);
    }

    /**
     * Replays the existing sets on the main thread one second after the finger set ends. Any
     * earlier pending timer is disposed first, so only one replay is queued.
     */
    private void scheduleRepeat() {
        cancelTimer();

        timerDisposable = Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // Any exception while restarting is printed and swallowed, so the loop
                        // simply ends.
                        try {
                            LogUtil.saveVerbose("delay repeat again ");
                            getGuideFingerView().startAnimation(fingerAnimSet);
                            clControl.startAnimation(targetAnimSet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Disposes the pending replay, if any, and forgets it so that a second call does nothing.
     */
    private void cancelTimer() {
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
    }

    // Modes 0, 1 and every even mode are pointed at with the left finger.
    private boolean isLeftSide() {
        return studyMode == 1 || studyMode == 0 || studyMode % 2 == 0;
    }

    /**
     * Left finger for modes 0, 1, 2, 4 and 6; right finger for 3, 5 and 7.
     */
    private ImageView getGuideFingerView() {
        return isLeftSide() ? ivFinger : ivFingerRight;
    }

    private void hideOppositeFinger() {
        (isLeftSide() ? ivFingerRight : ivFinger).setVisibility(View.GONE);
    }


    /**
     * Increments and then wraps: mode 7 becomes 8 % 8 = 0, and mode 3 becomes 4.
     */
    public void nextMode() {
        setStudyMode(++studyMode % (modeCount + 1));
    }

    public int getStudyMode() {
        return studyMode;
    }


    /**
     * Restarts the guide for the current target, for example after stopGuide; does nothing until
     * setStudyMode has chosen a target.
     */
    public void resumeGuide(){
        if (targetView == null) {
            return;
        }
        targetView.setSelected(false);
        clControl.setVisibility(View.VISIBLE);
        showGuideAnimation();

    }
    /**
     * Cancels the replay timer and both sets, nulling them so the next start rebuilds from fresh
     * positions, and clears any animation left on the panel and both fingers.
     */
    public void stopGuide() {
        cancelTimer();

        if (targetAnimSet != null) {
            targetAnimSet.cancel();
            targetAnimSet = null;
        }
        if (fingerAnimSet != null) {
            // Flagged only when the finger set is mid-run; the flag makes the next end callback
            // skip its replay.
            if (fingerAnimSet.hasStarted() && !fingerAnimSet.hasEnded()) {
                restartPending = true;
            }
            fingerAnimSet.cancel();
            fingerAnimSet = null;
        }
        clControl.clearAnimation();
        ivFingerRight.clearAnimation();
        ivFinger.clearAnimation();

    }

}
