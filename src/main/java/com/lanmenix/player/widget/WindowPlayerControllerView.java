/*
 * Inflates the controller layout and turns taps on the play button, seek bar, mute icon and
 * fullscreen icon into calls on a WindowPlayerCallback. It keeps its own record of playback state,
 * total duration, mute and fullscreen to choose which callback to fire. Until
 * setWindowPlayerCallback is called, play, seek and fullscreen taps have no effect. Mute taps
 * still flip the icon even without a callback. Public setters drive the loading animation and the
 * mute state from outside.
 */
package com.lanmenix.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.player.R;
import com.rm.base.util.LogUtils;
import com.rm.base.widget.UnDoubleClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The controller for {@link WindowPlayerView}.
 */
public class WindowPlayerControllerView extends FrameLayout {
    private final static String sTag = "WindowPlayerControllerView";
    /**
     * Pattern for minutes and seconds; the US locale keeps the digits ASCII regardless of the
     * device language.
     */
    private final static DateFormat sDateFormat = new SimpleDateFormat("mm:ss", Locale.US);

    private FrameLayout mFlControllerAll;
    private ImageView mIvPlayState;
    private LottieAnimationView mLavPlayLoading;
    private LinearLayout mLlPlayController;
    private TextView mTvTimePlay;
    private SeekBar mSbProgress;
    private TextView mTvTimeAll;
    private ImageView mIvMuteState;
    private ImageView mIvChangeFullscreen;

    private PlayerState mPlayerState;
    /**
     * Total length that the seek bar position is scaled against when a drag ends; at zero every
     * seek goes to time 0.
     */
    private long mTotalDuration;
    /**
     * True only between the start and the stop of a seek bar drag.
     */
    private boolean mTracking;
    private boolean mMute;
    private boolean mShowProgressBar = true;
    /**
     * Starts false, so the first fullscreen tap that reaches a callback requests entering
     * fullscreen.
     */
    private boolean mFullscreen = false;

    private WindowPlayerCallback mWindowPlayerCallback;

    /**
     * Set the window player callback.
     */
    public void setWindowPlayerCallback(WindowPlayerCallback windowPlayerCallback) {
        mWindowPlayerCallback = windowPlayerCallback;
    }

    public WindowPlayerControllerView(Context context) {
        this(context, null);
    }

    public WindowPlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowPlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The other two constructors chain here through this(...), so every construction path
        // inflates the layout and wires the listeners.
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this view, which the
        // findViewById lookups below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.player_window_player_controller, this);

        mFlControllerAll = findViewById(R.id.fl_controller_all);

        mIvPlayState = findViewById(R.id.iv_play_state);
        mIvPlayState.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                if (mWindowPlayerCallback == null) {
                    return;
                }

                // Any state other than PLAYING, including null, requests play. The restart flag is
                // true only for END, for example after playback has finished.
                if (mPlayerState == PlayerState.PLAYING) {
                    mWindowPlayerCallback.onPause();
                } else {
                    mWindowPlayerCallback.onPlay(mPlayerState == PlayerState.END);
                }
            }
        });

        mLavPlayLoading = findViewById(R.id.lav_play_loading);
        mLavPlayLoading.setAnimation("lottie/Rloading.json");
        // repeat forever
        mLavPlayLoading.setRepeatCount(-1);
        // Loaded but stopped, so the looping animation runs only after setLoadingVisibility(true).
        mLavPlayLoading.cancelAnimation();

        mLlPlayController = findViewById(R.id.ll_play_controller);
        mTvTimePlay = findViewById(R.id.tv_time_play);
        mSbProgress = findViewById(R.id.sb_progress);
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.log(sTag, new Object[]{"onStartTrackingTouch:" + seekBar.getProgress()});
                mTracking = true;
                if (mWindowPlayerCallback != null) {
                    // Playback is paused while the thumb is being dragged; it is resumed in
                    // onStopTrackingTouch.
                    mWindowPlayerCallback.onPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.log(sTag, new Object[]{"onStopTrackingTouch:" + seekBar.getProgress()});
                mTracking = false;
                if (mWindowPlayerCallback != null) {
                    // Progress is treated as a percentage of mTotalDuration: progress 25 with a
                    // total of 200000 seeks to 50000. The seek is issued before onPlay(false) so
                    // that playback resumes at the new position.
                    mWindowPlayerCallback.onSeek((int) (0.01F * seekBar.getProgress() * mTotalDuration));
                    mWindowPlayerCallback.onPlay(false);
                }
            }
        });
        mTvTimeAll = findViewById(R.id.tv_time_all);


        mIvMuteState = findViewById(R.id.iv_sound_state);
        mIvMuteState.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // The flag and icon change before the callback is checked, so the icon toggles
                // even when no callback is set.
                mMute = !mMute;
                mIvMuteState.setImageResource(mMute ? R.drawable.player_sound_mute : R.drawable.player_sound_normal);
                if (mWindowPlayerCallback != null) {
                    mWindowPlayerCallback.onMuteChanged(mMute);
                }
            }
        });
        mIvChangeFullscreen = findViewById(R.id.iv_change_fullscreen);
        mIvChangeFullscreen.setOnClickListener(this::onFullscreenClicked);
    }

    /**
     * The direction follows mFullscreen, which flips on each tap that reaches the callback.
     */
    private void onFullscreenClicked(View v) {
        if(mWindowPlayerCallback != null) {
            // The direction comes from the local flag rather than the actual window state, so it
            // assumes each callback call succeeds.
            if (mFullscreen) {
                mWindowPlayerCallback.onExitFullscreen();
            } else {
                mWindowPlayerCallback.onEnterFullscreen();
            }
            mFullscreen = !mFullscreen;
        }
    }

    /**
     * Toggle the loading visibility.
     */
    public void setLoadingVisibility(boolean visibility) {
        if (visibility) {
            mLavPlayLoading.setVisibility(VISIBLE);
            // Showing and starting the animation go together; the else branch hides it and cancels
            // it so a hidden view does not keep animating.
            mLavPlayLoading.playAnimation();
        } else {
            mLavPlayLoading.setVisibility(GONE);
            mLavPlayLoading.cancelAnimation();
        }
    }

    /**
     * Set whether show the progress bar.
     */
    public void setShowProgressBar(boolean showProgressBar) {
        // Only stored; nothing in this class reads it yet.
        this.mShowProgressBar = showProgressBar;
    }

    /**
     * Set whether to mute.
     */
    public void setMuteState(boolean mute) {
        // Sets rather than toggles, but notifies the callback just as a tap does, so programmatic
        // changes reach the player by the same path.
        this.mMute = mute;
        mIvMuteState.setImageResource(mMute ? R.drawable.player_sound_mute : R.drawable.player_sound_normal);
        if (mWindowPlayerCallback != null) {
            mWindowPlayerCallback.onMuteChanged(mMute);
        }
    }
}
