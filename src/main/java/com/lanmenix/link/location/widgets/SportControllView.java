/*
 * Shows the controls for a live sport session (pause, map and lock) and animates between three
 * layouts. In the stop layout, a stop button slides left and a continue button slides right; in
 * the locked layout, a slide-to-unlock bar replaces the buttons. setSportStatus chooses the
 * layout: 0 runs showStopState, 1 runs showRunState and 2 shows the unlock bar, and viewState
 * stops a transition from being replayed. Taps on the buttons, the unlock slide and a completed
 * long press on the stop progress ring are reported to OnSportPauseListener, while map taps go to
 * a listener set separately. The stop and run transitions compute the same slide distance from
 * offsetX, so the run animation brings the buttons back from exactly where the stop animation left
 * them.
 */
package com.lanmenix.link.location.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.widgets.CircleProgressView;
import com.lanmenix.link.location.R;

@Deprecated
public class SportControllView extends LinearLayout implements View.OnClickListener {

    private ImageView pauseIv;
    private ImageView mapIv;
    private ImageView continueIv;
    private ImageView lockIv;
    private View.OnClickListener mapClickListener;
    private RelativeLayout stopLayout;
    private CustomSlideToUnlockView slideView;
    private OnSportPauseListener pauseListener;
    /**
     * Decides whether the run transition brings back the unlock bar instead of the buttons; it is
     * set by a lock tap when a listener exists, or by setLockedStatue.
     */
    private boolean locked = false;
    /**
     * Last transition started: -1 before any, 0 for the stop layout and 1 for the run layout;
     * showStopState and showRunState return early when it already matches.
     */
    private int viewState = -1;
    /**
     * Makes the hint text repositioning in showStopState happen only on the first stop transition.
     */
    private boolean offsetApplied = false;
    private TextView noDataTv;
    private CircleProgressView progressView;
    /**
     * Last status passed to setSportStatus; the unlock callback reads it to choose between the
     * stop layout and the run buttons.
     */
    private int sportStatus;
    /**
     * One timestamp for every button, so a tap on any button blocks taps on all of them for 500
     * ms.
     */
    private long lastClickTime;
    /**
     * Horizontal inset set in showStopState as 120/720 of the screen width; it is 0 until the
     * first stop transition.
     */
    private float offsetX;
    /**
     * True from the first update frame of the lock fade until that fade ends, so expandButtons
     * starts its animator set only once per stop transition.
     */
    private boolean animating;
    /**
     * Set once the restore fades have started during a run transition and cleared when the slide
     * back reaches 0, so onSlideProgress restores the controls only once per transition.
     */
    private boolean unlockInProgress;

    public SportControllView(Context context) {
        super(context);
        initView(context);
    }

    public SportControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SportControllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setOnSportPauseListener(OnSportPauseListener onSportPauseListener) {
        this.pauseListener = onSportPauseListener;
    }

    private void initView(Context context) {
        // The layout has to be inflated into this view first, because every findViewById below
        // looks inside it.
        LayoutInflater.from(context).inflate(R.layout.lx_view_sport_controll, this);
        pauseIv = findViewById(R.id.iv_pause);
        pauseIv.setOnClickListener(this);
        pauseIv.bringToFront();
        lockIv = findViewById(R.id.iv_lock);
        lockIv.setOnClickListener(this);
        mapIv = findViewById(R.id.iv_map);
        stopLayout = findViewById(R.id.rl_stop);
        continueIv = findViewById(R.id.iv_continnue);
        continueIv.setOnClickListener(this);
        slideView = findViewById(R.id.view_slide);
        slideView.setmCallBack(new CustomSlideToUnlockView.CallBack() {
            @Override
            public void onUnlocked() {
                // The bar is hidden before showStopState runs, because showStopState treats a
                // visible bar as still locked and returns without animating.
                slideView.reset();
                slideView.setVisibility(GONE);
                // Status 0 returns to the stop layout; any other stored status brings back the
                // lock, pause and map buttons.
                if (sportStatus == 0) {
                    showStopState();
                } else {
                    lockIv.setVisibility(VISIBLE);
                    pauseIv.setVisibility(VISIBLE);
                    mapIv.setVisibility(VISIBLE);
                }
                if (pauseListener != null) {
                    pauseListener.onLockChanged(false);
                }
            }

            @Override
            public void onSlide(float percentage) {

            }
        });

        noDataTv = findViewById(R.id.tv_nodata);
        progressView = findViewById(R.id.view_progress);
        // While the ring is held, the hint text is shown; only a completed hold reports onStop,
        // and a released hold just hides the hint again.
        progressView.setOnLongPressStatusListener(new CircleProgressView.OnLongPressStatusListener() {
            @Override
            public void onLongPressStart() {
                noDataTv.setVisibility(VISIBLE);
            }

            @Override
            public void onLongPressCancel() {
                noDataTv.setVisibility(GONE);
            }

            @Override
            public void onLongPressFinish() {
                noDataTv.setVisibility(View.GONE);
                if (pauseListener != null) {
                    pauseListener.onStop();
                }
            }
        });
        mapIv.setOnClickListener(this);
    }


    public ImageView getMapIv() {
        return mapIv;
    }

    public void setMapIvOnclickListener(OnClickListener onclickListener) {
        mapClickListener = onclickListener;
    }

    /**
     * Status 0 shows the stop layout, 1 the run layout and 2 the unlock bar with its hint
     * animation; any other value is only stored. The value is stored after the transition method
     * has run.
     */
    public void setSportStatus(int sportStatus) {
        if (sportStatus == 0) {
            showStopState();
        } else if (sportStatus == 1) {
            showRunState();
        } else if (sportStatus == 2) {
            pauseIv.setVisibility(GONE);
            mapIv.setVisibility(GONE);
            lockIv.setVisibility(GONE);
            slideView.setVisibility(VISIBLE);
            slideView.startHintAnimation();
        }
        this.sportStatus = sportStatus;
    }


    public void setLockedStatue(boolean locked) {
        this.locked = locked;
    }


    /**
     * Does nothing if the stop layout is already shown. A visible unlock bar means the screen is
     * locked, so only status 2 is recorded and the buttons are left alone.
     */
    public void showStopState() {
        if (viewState == 0) {
            return;
        }
        if (slideView.getVisibility() == VISIBLE) {
            sportStatus = 2;
            return;
        }
        // For a 1080 px wide screen, offsetX is 1080 × 120 / 720 = 180 px.
        offsetX = (ScreenUtil.getScreenWidth() * 120) / 720;
        // Places the hint text at x equal to minus the slide distance that the stop button later
        // moves left.
        if (!offsetApplied) {
            offsetApplied = true;
            noDataTv.setX(
                    -((ScreenUtil.getScreenWidth() / 2) - offsetX - ScreenUtil.dp2px(
                            (float) 45)));
        }
        // Deferred with post, so the fades start on a later pass of the UI thread's message queue
        // instead of inside the caller; viewState becomes 0 only when that posted work runs.
        mapIv.post(() -> fadeOutControls());
    }

    /**
     * Fades out the lock and map buttons. The first update frame of the lock fade triggers
     * expandButtons, and the end of that fade clears animating so the next stop transition can
     * expand again.
     */
    private void fadeOutControls() {
        ObjectAnimator lockFade = fadeAnimator(lockIv, 1f, 0f);
        ObjectAnimator mapFade = fadeAnimator(mapIv, 1f, 0f);
        mapFade.start();
        lockFade.addUpdateListener(animation -> expandButtons(animation));
        lockFade.start();
        lockFade.addListener(new Animator.AnimatorListener() {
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
        viewState = 0;
    }

    /**
     * Pause fades out while stop and continue fade in, and over 350 ms stop slides left and
     * continue slides right by the same distance. On a 1080 px screen with offsetX 180, that
     * distance is 540 − 180 − dp2px(45).
     */
    private void expandButtons(ValueAnimator valueAnimator) {
        if (animating) {
            return;
        }
        animating = true;
        ObjectAnimator pauseFade = fadeAnimator(pauseIv, 1f, 0f);
        ObjectAnimator stopFade = fadeAnimator(stopLayout, 0f, 1f);
        ObjectAnimator continueIvFade = fadeAnimator(continueIv, 0f, 1f);
        float slideDistance = (ScreenUtil.getScreenWidth() / 2) - offsetX - ScreenUtil.dp2px(
                (float) 45);
        ObjectAnimator leftMove = translateAnimator(stopLayout, 0f, -slideDistance);
        ObjectAnimator rightMove = translateAnimator(continueIv, 0f, slideDistance);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pauseFade, stopFade, continueIvFade, leftMove,
                rightMove);
        animatorSet.start();
    }


    /**
     * Slides continue and stop back from their stopped offsets to 0 over 350 ms. Bringing back the
     * other controls is left to onSlideProgress, which watches the continue button's translation.
     */
    public void showRunState() {
        if (viewState == 1) {
            return;
        }
        noDataTv.setVisibility(View.GONE);
        float slideDistance = (ScreenUtil.getScreenWidth() / 2) - offsetX - ScreenUtil.dp2px(
                (float) 45);
        ObjectAnimator outObj = translateAnimator(continueIv, slideDistance, 0.0f);
        outObj.start();
        ObjectAnimator leftMove = translateAnimator(stopLayout, -slideDistance, 0.0f);
        leftMove.start();

        outObj.addUpdateListener(
                valueAnimator -> onSlideProgress(slideDistance, valueAnimator));
        viewState = 1;
    }

    /**
     * The value is the continue button's translationX, falling from slideDistance to 0. The
     * restore runs once, when the value first drops to a quarter of the distance (50 px for a 200
     * px slide); later frames are ignored until 0 clears the flag.
     */
    private void onSlideProgress(float slideDistance, ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue();
        if (value == null) {
            return;
        }
        if (unlockInProgress) {
            if (value <= 0) {
                unlockInProgress = false;
            }
            return;
        }
        // restore the running controls once the buttons have slid most of the way back
        if (value <= slideDistance / 4) {
            unlockInProgress = true;
            ObjectAnimator lockFade = fadeAnimator(lockIv, 0f, 1f);
            lockFade.start();
            ObjectAnimator mapFade = fadeAnimator(mapIv, 0f, 1f);
            mapFade.start();
            ObjectAnimator pauseFade = fadeAnimator(pauseIv, 0f, 1f);
            pauseFade.start();
            ObjectAnimator stopFade = fadeAnimator(stopLayout, 1f, 0f);
            stopFade.start();
            ObjectAnimator continueIvFade = fadeAnimator(continueIv, 1f, 0f);
            continueIvFade.start();
            // When locked, the unlock bar is shown in place of the three buttons that were just
            // faded in.
            if (locked) {
                pauseIv.setVisibility(GONE);
                mapIv.setVisibility(GONE);
                lockIv.setVisibility(GONE);
                slideView.setVisibility(VISIBLE);
            } else {
                pauseIv.setVisibility(VISIBLE);
                mapIv.setVisibility(VISIBLE);
                lockIv.setVisibility(VISIBLE);
                slideView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Math.abs makes a small backwards clock step count as a repeat as well.
        long timeStamp = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (Math.abs(timeStamp - lastClickTime) < 500L) {
            return;
        }
        lastClickTime = timeStamp;
        int i = v.getId();
        if (i == R.id.iv_pause) {
            if (pauseListener != null) {
                pauseListener.onPause();
            }

        } else if (i == R.id.iv_continnue) {
            if (pauseListener != null) {
                pauseListener.onContinue();
            }

        } else if (i == R.id.iv_lock) {
            // Locking hides the run buttons and shows the unlock bar; locked is set true only when
            // there is a listener to tell about it.
            lockIv.setVisibility(GONE);
            pauseIv.setVisibility(GONE);
            mapIv.setVisibility(GONE);
            slideView.setVisibility(VISIBLE);
            if (pauseListener != null) {
                pauseListener.onLockChanged(true);
                locked = true;
            } else {
                locked = false;
            }
        } else if (i == R.id.iv_map) {
            if (mapClickListener != null) {
                mapClickListener.onClick(v);
            }
        }
    }

    @Deprecated
    public interface OnSportPauseListener {

        void onContinue();

        void onLockChanged(boolean locked);

        void onPause();

        void onStop();
    }

    /**
     * Returns an unstarted 350 ms translationX animator from start to end; clearAnimation first
     * stops any view Animation still attached.
     */
    private ObjectAnimator translateAnimator(View view, float start, float end) {
        view.clearAnimation();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", start, end);
        translationX.setDuration(350);
        translationX.setInterpolator(new AccelerateDecelerateInterpolator());
        return translationX;
    }

    /**
     * Visibility is set before the animator is started. Fading to 0 makes the view GONE at once,
     * while fading in sets the start alpha and makes the view VISIBLE so it animates up from that
     * value. Returns an unstarted 150 ms animator.
     */
    private ObjectAnimator fadeAnimator(View view, float start, float end) {
        view.clearAnimation();
        if (end == 0) {
            view.setVisibility(GONE);
        } else {
            view.setAlpha(start);
            view.setVisibility(VISIBLE);
        }
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "Alpha", start, end);
        translationX.setDuration(150);
        translationX.setInterpolator(new AccelerateDecelerateInterpolator());
        return translationX;
    }

    /**
     * True starts the progress ring's recover animation; false just passes false to
     * setRecoverProgress.
     */
    public void setIsRecoverProgress(boolean isRecoverProgress) {
        if (isRecoverProgress) {
            progressView.startRecoverProgress();
        } else {
            progressView.setRecoverProgress(isRecoverProgress);
        }
    }

}
