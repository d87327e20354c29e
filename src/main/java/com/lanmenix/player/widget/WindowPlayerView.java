/*
 * A black FrameLayout exposing a window player API with URL loading, pause and resume, stop and
 * release, mute, controls, listener and sizing. The method bodies are empty. Query methods report
 * not playing and zero progress. reset and playUrl route into clearState and playUrlWithAutoStart,
 * which are empty too.
 */
package com.lanmenix.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player for window scenario.
 */
public class WindowPlayerView extends FrameLayout {
    public WindowPlayerView(Context context) {
        this(context, null);
    }

    public WindowPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so each instance gets the background regardless of
        // how it is created.
        initBackground();
    }

    /**
     * The alpha byte FF makes the colour fully opaque rather than letting anything beneath show
     * through.
     */
    private void initBackground() {
        // The player background is black
        setBackgroundColor(0xFF000000);
    }
    /**
     * Reset the player.
     */
    public void reset() {
        clearState();
    }

    /**
     * Same as {@code playUrlWithAutoStart(url, false)}.
     */
    public void playUrl(String url) {
        // Auto start is off for this entry point.
        playUrlWithAutoStart(url, false);
    }

    private void clearState() {
    }

    public void playUrlWithRatio(String url, float ratio, boolean muted) {

    }

    public void playUrlWithAutoStart(String url, boolean autoStart) {

    }

    public void setControlsEnabled(boolean enabled, boolean animationEnabled) {

    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Always false, even after playUrl or resume.
     */
    public boolean isPlaying() {
        return false;
    }

    public void stop() {
    }

    public void release() {
    }

    /**
     * Always 0, whatever has been played.
     */
    public float getCurrentProgress() {
       return 0;
    }

    public void setMuteState(boolean mute) {
    }

    /**
     * The listener is not stored, so it receives no events.
     */
    public void setPlayerListener(PlayerListener playerListener) {
    }

    public void setShowProgressBar(boolean showProgressBar) {
    }

    public void setViewSizeFollowVideoSize(boolean viewSizeFollowVideoSize) {

    }
}
