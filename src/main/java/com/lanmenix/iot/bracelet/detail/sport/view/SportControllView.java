/*
 * Runs the sport screen's control bar, switching between three layouts: one with lock, pause and
 * map buttons, one with stop and continue buttons slid apart, and one with only the
 * slide-to-unlock view. setSportStatus maps 0, 1 and 2 onto these, and lastState stops the same
 * animated change from running twice in a row. Clicks, unlocking and a completed long press on
 * progressView are reported through SportPauseListener. The locked flag decides which layout
 * appears once the slide-back animation reaches its swap point.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

public class SportControllView extends LinearLayout implements View.OnClickListener {

    private ImageView lockButton;
    private ImageView pauseButton;
    private ImageView mapButton;
    private RelativeLayout stopLayout;
    private ImageView continueButton;
    /**
     * Set true by the lock button only when a listener exists, and cleared on unlock.
     * onSlideProgress reads it to choose between the buttons and the slide view.
     */
    private boolean locked = false;
    private SportPauseListener pauseListener;
    private CustomSlideToUnlockView slideView;
    private TextView tipsView;

    /**
     * Set in showPausedLayout as screen width * 120 / 720, for example 1080 gives 180.
     * enterSlideMode reads it, so before the first pause it is still 0.
     */
    private float slideOffset;
    private ScreenUtils displayUtil;
    /**
     * Lets slideButtonsApart, which runs on every frame of the lock fade, start its animations
     * once. The fade's end listener clears it.
     */
    private boolean animating;
    private boolean buttonsVisible;
    /**
     * -1 at start, 0 after the paused layout, 1 after slide mode.
     */
    private int lastState = -1;
    private boolean tipsShifted = false;
    private int sportStatus;
    private CircleProgressView progressView;

    public SportControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnSportPauseListener(SportPauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_view_sport_controll, this);
        displayUtil = ScreenUtils.getInstance((Activity) getContext());
        pauseButton = findViewById(R.id.iv_pause);
        pauseButton.setOnClickListener(this);
        pauseButton.bringToFront();
        lockButton = findViewById(R.id.iv_lock);
        lockButton.setOnClickListener(this);
        mapButton = findViewById(R.id.iv_map);
        stopLayout = findViewById(R.id.rl_stop);
        continueButton = findViewById(R.id.iv_continnue);
        continueButton.setOnClickListener(this);

        slideView = findViewById(R.id.view_slide);
        slideView.setmCallBack(new CustomSlideToUnlockView.SlideListener() {
            @Override
            public void onSlide(float percent) {
            }

            // The slide view is hidden before showPausedLayout runs, because that method returns
            // early while the slide view is still visible.
            @Override
            public void onUnlock() {
                slideView.reset();
                slideView.setVisibility(GONE);
                locked = false;
                if (sportStatus == 0) {
                    showPausedLayout();
                } else {
                    lockButton.setVisibility(VISIBLE);
                    pauseButton.setVisibility(VISIBLE);
                    mapButton.setVisibility(VISIBLE);
                }
                if (pauseListener != null) {
                    pauseListener.onLockChanged(false);
                }
            }
        });
        tipsView = findViewById(R.id.tv_tips);
        progressView = findViewById(R.id.view_progress);
        // The tips stay visible only while the press lasts. A press held to the end asks the
        // listener to stop.
        progressView.setOnLongPressStatusListener(new CircleProgressView.LongPressListener() {
            @Override
            public void onPressStart() {
                tipsView.setVisibility(VISIBLE);
            }

            @Override
            public void onPressCancel() {
                tipsView.setVisibility(GONE);

            }

            @Override
            public void onPressFinish() {
                tipsView.setVisibility(GONE);
                if (pauseListener != null) {
                    pauseListener.onStop();
                }
            }
        });
    }

    /**
     * sportStatus is stored after the layout change, so it overwrites any value showPausedLayout
     * wrote during this call.
     */
    public void setSportStatus(int newStatus) {
        if (newStatus == 0) {
            showPausedLayout();
        } else if (newStatus == 1) {
            enterSlideMode();
        } else if (newStatus == 2) {
            pauseButton.setVisibility(GONE);
            mapButton.setVisibility(GONE);
            lockButton.setVisibility(GONE);
            slideView.setVisibility(VISIBLE);
            slideView.resetHint();
        }
        this.sportStatus = newStatus;
    }

    /**
     * Only the flag changes. Visibility follows it at the next onSlideProgress.
     */
    public void setLockedStatue(boolean locked) {
        this.locked = locked;
    }

    /**
     * 暂停时隐藏锁屏、地图和暂停按钮，展开结束和继续按钮
     */
    public void showPausedLayout() {
        if (lastState == 0) {
            return;
        }
        // While the slide view is showing, the paused layout is not built. The status becomes 2
        // and lastState stays unchanged, so a later call can still run.
        if (slideView.getVisibility() == VISIBLE) {
            sportStatus = 2;
            return;
        }
        slideOffset = ScreenUtils.getScreenWidth() * 120 / 720;
        if (!tipsShifted) {
            tipsShifted = true;
            // Tips move left once by the same distance the stop layout slides. For a 1080 px
            // width, an offset of 180 and dpToPx(45) returning 135, x becomes -(540 - 180 - 135) =
            // -225.
            tipsView.setX(-(ScreenUtils.getScreenWidth() / 2 - slideOffset - displayUtil.dpToPx(45)));
        }
        // Posting runs the animations from the UI thread's queue rather than inside this call.
        mapButton.post(this::fadeOutControls);
    }

    private void slideButtonsApart(ValueAnimator animation) {
        if (animating) {
            return;
        }
        animating = true;

        // Pause fades out while stop and continue fade in. Stop then slides left and continue
        // slides right by the same distance, so they part symmetrically.
        createAlphaAnimator(pauseButton, 1, 0).start();

        createAlphaAnimator(stopLayout, 0, 1).start();
        createAlphaAnimator(continueButton, 0, 1).start();

        createTranslationAnimator(stopLayout, 0, -(ScreenUtils.getScreenWidth() / 2 - slideOffset - displayUtil.dpToPx(45))).start();
        createTranslationAnimator(continueButton, 0, (ScreenUtils.getScreenWidth() / 2 - slideOffset - displayUtil.dpToPx(45))).start();

    }

    private void fadeOutControls() {
        // Because the target alpha is 0, createAlphaAnimator hides lock and map at once. The lock
        // animator then drives slideButtonsApart frame by frame.
        ObjectAnimator oa1 = createAlphaAnimator(lockButton, 1f, 0f);
        createAlphaAnimator(mapButton, 1f, 0f).start();
        oa1.addUpdateListener(this::slideButtonsApart);
        oa1.start();
        oa1.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // lastState is set at once, not when the animation ends, so a repeated pause is ignored
        // even mid-animation.
        lastState = 0;
    }

    public void enterSlideMode() {
        if (lastState == 1) {
            return;
        }
        tipsView.setVisibility(GONE);
        // Continue and stop slide back to 0 from the positions showPausedLayout gave them, and the
        // continue animator's frames drive onSlideProgress.
        float offsetX = (ScreenUtils.getScreenWidth() / 2 - slideOffset - displayUtil.dpToPx(45));

        ObjectAnimator oa = createTranslationAnimator(continueButton, offsetX, 0);
        oa.start();
        createTranslationAnimator(stopLayout, -offsetX, 0).start();

        oa.addUpdateListener(animation -> onSlideProgress(offsetX, animation));

        lastState = 1;
    }

    /**
     * The swap happens once, when the slide passes a quarter of the distance. For offset 225 that
     * is at 56.25 px or less. buttonsVisible then stays true until the value reaches 0, which
     * blocks repeats within the same slide.
     */
    private void onSlideProgress(float fullOffset, ValueAnimator animation) {
        if (buttonsVisible) {
            if ((float) animation.getAnimatedValue() <= 0) {
                buttonsVisible = false;
            }
            return;
        }
        if ((float) animation.getAnimatedValue() <= fullOffset / 4) {
            buttonsVisible = true;
            createAlphaAnimator(lockButton, 0, 1).start();
            createAlphaAnimator(mapButton, 0, 1).start();
            createAlphaAnimator(pauseButton, 0, 1).start();

            createAlphaAnimator(stopLayout, 1, 0).start();
            createAlphaAnimator(continueButton, 1, 0).start();
            // When locked, the restored buttons are hidden again at once and the slide view takes
            // their place.
            if (locked) {
                pauseButton.setVisibility(GONE);
                mapButton.setVisibility(GONE);
                lockButton.setVisibility(GONE);
                slideView.setVisibility(VISIBLE);
            } else {
                pauseButton.setVisibility(VISIBLE);
                mapButton.setVisibility(VISIBLE);
                lockButton.setVisibility(VISIBLE);
                slideView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pause) {
            if (pauseListener != null) {
                pauseListener.onPause();
            }
        } else if (id == R.id.iv_continnue) {
            if (pauseListener != null) {
                pauseListener.onContinue();
            }
        } else if (id == R.id.iv_lock) {
            // Lock hides the control buttons and shows the slide view. locked only becomes true if
            // a listener is present to be told.
            lockButton.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
            mapButton.setVisibility(GONE);
            slideView.setVisibility(VISIBLE);

            if (pauseListener != null) {
                pauseListener.onLockChanged(true);
                locked = true;
            } else {
                locked = false;
            }
        }
    }

    /**
     * Horizontal moves last 350 ms with an ease-in-out curve. The caller must call start.
     */
    private ObjectAnimator createTranslationAnimator(View view, float from, float to) {
        view.clearAnimation();
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", from, to);
        oa.setDuration(350);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        return oa;
    }

    private ObjectAnimator createAlphaAnimator(View target, float from, float to) {
        target.clearAnimation();
        // Fading to 0 hides the view immediately. Any other target first sets the start alpha and
        // shows the view, so a fade-in begins from the given value.
        if (to == 0) {
            target.setVisibility(GONE);
        } else {
            target.setAlpha(from);
            target.setVisibility(VISIBLE);
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(target, "Alpha", from, to);
        oa.setDuration(150);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        return oa;
    }

    /**
     * true asks progressView to recover its progress, while false passes false to
     * setRecoverProgress.
     */
    public void setIsRecoverProgress(boolean isRecoverProgress) {
        if (isRecoverProgress) {
            progressView.recoverProgress();
        } else {
            progressView.setRecoverProgress(isRecoverProgress);
        }
    }

    /**
     * onContinue and onPause come from their buttons, onStop comes from a completed long press,
     * and onLockChanged reports true on lock and false on unlock.
     */
    public interface SportPauseListener {

        void onContinue();

        void onPause();

        void onStop();

        void onLockChanged(boolean isLock);
    }

}
