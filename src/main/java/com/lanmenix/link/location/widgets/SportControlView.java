/*
 * A sport control panel that switches button visibility between paused (0), running (1) and locked
 * (2). Tapping pause or continue changes the state and then notifies the listener. A finished long
 * press on the stop progress reports onStop. A finished long press on the unlock progress hides
 * the unlock button, restores the state saved in lastStatus and reports onUnlock. mStatus tracks
 * the current state, and showUnlockState copies it into lastStatus so that unlocking returns to
 * it.
 */
package com.lanmenix.link.location.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmenix.iot.common.widgets.CircleProgressView;
import com.lanmenix.link.location.R;

public class SportControlView extends LinearLayout implements View.OnClickListener {
    private View pauseButton;
    /**
     * These two are package-private so the translation-reset listeners can set their offsets.
     */
    View finishButton;
    View continueButton;
    private OnControlStatusChangeListener statusListener;
    private CircleProgressView stopProgress;
    private CircleProgressView unlockProgress;
    private View unlockButton;
    private RelativeLayout stopLayout;
    private View stopOverIcon;
    private View unlockOverIcon;
    private View unlockLayout;

    /**
     * Starts at 0, so the first click always gets past the 500 ms check.
     */
    private long lastClickTime;

    private boolean isLocked = false;
    /**
     * 0 means paused and 1 means running. Entering the locked state leaves this value unchanged.
     */
    private int mStatus = 1;
    private int lastStatus = 1;

    public SportControlView(Context context) {
        super(context);
        initView(context);
    }

    public SportControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SportControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnSportPauseListener(OnControlStatusChangeListener sportPauseListener) {
        this.statusListener = sportPauseListener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_view_go_sport_control, this);
        pauseButton = findViewById(R.id.llPauseSport);
        pauseButton.setOnClickListener(this);
        // Moves the pause button to the end of its parent's child order, so it is drawn above any
        // siblings it overlaps.
        pauseButton.bringToFront();
        finishButton = findViewById(R.id.llFinishSport);
        stopLayout = findViewById(R.id.rlStop);
        stopOverIcon = findViewById(R.id.ivStopOver);
        unlockOverIcon = findViewById(R.id.ivUnlockOver);
        unlockLayout = findViewById(R.id.rlUnLock);
        unlockButton = findViewById(R.id.llUnlockSport);
        continueButton = findViewById(R.id.llContinueSport);
        continueButton.setOnClickListener(this);

        stopProgress = (CircleProgressView) findViewById(R.id.view_stop_progress);

        stopProgress.setOnLongPressStatusListener(new CircleProgressView.OnLongPressStatusListener() {
            @Override
            public void onLongPressStart() {
                // The stop icon shrinks to 0.8 here and returns to full size on cancel and finish.
                animateScale(stopOverIcon, 1.0f, 0.8f);
            }

            @Override
            public void onLongPressCancel() {
                animateScale(stopOverIcon, 0.8f, 1.0f);
            }

            @Override
            public void onLongPressFinish() {
                // Only the finish reports a stop to the listener.
                animateScale(stopOverIcon, 0.8f, 1.0f);
                if (statusListener != null) {
                    statusListener.onStop();
                }
            }
        });

        unlockProgress = (CircleProgressView) findViewById(R.id.view_unlock_progress);
        unlockProgress.setOnLongPressStatusListener(new CircleProgressView.OnLongPressStatusListener() {
            @Override
            public void onLongPressStart() {
                animateScale(unlockOverIcon, 1.0f, 0.8f);
            }

            @Override
            public void onLongPressCancel() {
                animateScale(unlockOverIcon, 0.8f, 1.0f);
            }

            @Override
            public void onLongPressFinish() {
                animateScale(unlockOverIcon, 0.8f, 1.0f);
                unlockButton.setVisibility(View.GONE);
                // Returns to the buttons of the state that was active before locking: stop buttons
                // for 0, running buttons for 1.
                if (lastStatus == 0) {
                    pauseFromUnlock();
                } else if (lastStatus == 1) {
                    resumeFromUnlock();
                }
                if (statusListener != null) {
                    statusListener.onUnlock();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignore clicks less than 500 ms apart.
        if (Math.abs(currentTime - lastClickTime) < 500) {
            return;
        }
        // The window is measured from the last accepted click only; rejected clicks do not extend
        // it.
        lastClickTime = currentTime;

        int viewId = v.getId();
        // The buttons are switched before the listener is called, so the listener already sees the
        // new layout.
        if (viewId == R.id.llPauseSport) {
            setSportStatus(0);
            if (statusListener != null) {
                statusListener.onPause();
            }
        } else if (viewId == R.id.llContinueSport) {
            setSportStatus(1);
            if (statusListener != null) {
                statusListener.onContinue();
            }
        }
    }

    /**
     * Values other than 0, 1 and 2 are ignored.
     */
    public void setSportStatus(int status) {
        if (status == 0) {
            pauseSport();
        } else if (status == 1) {
            resumeSport();
        } else if (status == 2) {
            showUnlockState();
        }
    }

    private void showUnlockState() {
        pauseButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        unlockButton.setVisibility(View.VISIBLE);
        // Calling this again while locked saves the same value, because mStatus does not change
        // here.
        lastStatus = mStatus;
    }

    public void setLockedStatue(boolean isLocked) {
        this.isLocked = isLocked;
    }

    private void pauseSport() {
        // Entering pause also leaves the locked state by hiding the unlock button.
        unlockButton.setVisibility(View.GONE);
        showStopButtons();

        mStatus = 0;
    }

    private void showStopButtons() {
        pauseButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
    }


    private float getBtnAnimDist() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.sw_dp_50);
    }


    private void resumeFromUnlock() {
        showRunningButtons();
        mStatus = 1;
    }

    private void pauseFromUnlock() {
        showStopButtons();
        mStatus = 0;
    }

    /**
     * Unlike pauseSport, this leaves the unlock button's visibility as it is.
     */
    public void resumeSport() {
        showRunningButtons();
        mStatus = 1;
    }

    /**
     * Package-private so TranslationResetRunningListener can call it.
     */
    final void showRunningButtons() {
        pauseButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
    }

    /**
     * Runs a 150 ms animation in which each frame sets the same value on both axes through
     * applyScale.
     */
    private void animateScale(View view, float start, float end) {
        view.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(150);
        animator.addUpdateListener(animation -> applyScale(view, animation));
        animator.start();
    }

    private static void applyScale(View view, ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * true starts recovery on both progress views, and false turns the recover flag off on both.
     */
    public void setIsRecoverProgress(boolean recover) {
        if (recover) {
            stopProgress.startRecoverProgress();
            unlockProgress.startRecoverProgress();
        } else {
            stopProgress.setRecoverProgress(false);
            unlockProgress.setRecoverProgress(false);
        }
    }

    /**
     * onStop and onUnlock come from finished long presses, and onPause and onContinue come from
     * taps.
     */
    public interface OnControlStatusChangeListener {
        void onStop();

        void onContinue();

        void onPause();

        void onUnlock();
    }

}
