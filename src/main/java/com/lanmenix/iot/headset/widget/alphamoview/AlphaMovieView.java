/*
 * Wraps one MediaPlayer per video and tracks its lifecycle in the state field. The methods check
 * that field so the player is only called in the states MediaPlayer accepts. setVideoFromUri
 * replaces any earlier player and starts an async prepare. The prepared listener then honours a
 * start that was asked for earlier through startWhenPrepared. The output Surface comes from the
 * TextureView callbacks, so it may arrive before or after the player does. setLooping can be
 * called at any time and is kept for later videos.
 */
package com.lanmenix.iot.headset.widget.alphamoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.lanmenix.iot.common.log.LogUtil;

import java.io.IOException;

/**
 * Plays one video on a see-through texture (the spatial audio screen keeps one per switch state
 * and shows one at a time; the frames show once the texture is there). A start asked for while the
 * video is still being prepared runs when it is ready, and a stopped video is prepared again on
 * the next start.
 */
public class AlphaMovieView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Mirrors the player's lifecycle because MediaPlayer throws IllegalStateException on calls
     * made in the wrong state.
     */
    private int state = STATE_IDLE;
    /**
     * Kept here so a player created later by setVideoFromUri gets the same setting.
     */
    private boolean looping;
    /**
     * Cleared by start once playback begins, and by pause, stop and release, so a queued start can
     * be cancelled before preparing ends.
     */
    private boolean startWhenPrepared;

    public AlphaMovieView(Context context) {
        this(context, null);
    }

    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void setVideoFromUri(Context context, Uri uri) {
        // Also resets state to IDLE, which lets prepareIfReady below start preparing.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException | RuntimeException e) {
            LogUtil.saveDebug("AlphaMovieView setVideoFromUri failed: " + e.getMessage());
            mediaPlayer.release();
            // After a failure there is no player, so start, pause and stop do nothing until
            // another video is set.
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            if (startWhenPrepared) {
                start();
            }
        });
        // A video that does not loop ends ready to be started again from the beginning.
        mediaPlayer.setOnCompletionListener(mp -> state = STATE_PREPARED);
        prepareIfReady();
    }

    private void prepareIfReady() {
        // MediaPlayer needs a fresh prepare after stop, so STOPPED counts like IDLE. Calls made
        // while preparing or already prepared return here.
        if (mediaPlayer == null || (state != STATE_IDLE && state != STATE_STOPPED)) {
            return;
        }
        // The surface may not exist yet; onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        state = STATE_PREPARING;
        mediaPlayer.prepareAsync();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_STARTED;
            startWhenPrepared = false;
        } else if (state != STATE_STARTED) {
            startWhenPrepared = true;
            prepareIfReady();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        // In other states, such as preparing, this only cancels a queued start.
        if (state == STATE_STARTED) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        startWhenPrepared = false;
        // In IDLE or PREPARING nothing is stopped; only a queued start is dropped.
        if (state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PREPARED) {
            mediaPlayer.stop();
            state = STATE_STOPPED;
        }
    }

    public void release() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // IDLE even when there was no player, so a later setVideoFromUri prepares from scratch.
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Only attaches the new surface; it does not start preparing or playback.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself once the player
        // has been detached above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
