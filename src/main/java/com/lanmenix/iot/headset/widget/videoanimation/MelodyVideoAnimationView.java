package com.lanmenix.iot.headset.widget.videoanimation;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.RawRes;

import com.lanmenix.iot.common.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CompletableFuture;

/**
 * Plays segments of one bundled animation video on a see-through texture (the frames show once the
 * texture is there): loadVideo copies the raw video to the cache and prepares it (the future
 * completes with that file once it can be played and sought), seekTo completes with the position
 * once the frame is there. In hold mode the last frame stays when the video ends; otherwise it
 * goes back to the start.
 */
public class MelodyVideoAnimationView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean released;
    private Surface surface;
    private boolean holdMode;
    private boolean prepared;
    private File videoFile;
    private CompletableFuture<File> loadFuture;
    private CompletableFuture<Integer> seekFuture;
    /** The target of a seek not yet done; -1 when none. */
    private int seekTarget = -1;

    public MelodyVideoAnimationView(Context context) {
        this(context, null);
    }

    public MelodyVideoAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
        setUpPlayer();
    }

    private void setUpPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (loadFuture != null) {
                loadFuture.complete(videoFile);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            CompletableFuture<Integer> future = seekFuture;
            seekFuture = null;
            seekTarget = -1;
            if (future != null) {
                future.complete(mp.getCurrentPosition());
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (!holdMode) {
                mp.seekTo(0);
            }
        });
    }

    public void setHoldMode(boolean holdMode) {
        this.holdMode = holdMode;
    }

    public CompletableFuture<File> loadVideo(@RawRes int rawRes) {
        loadFuture = new CompletableFuture<>();
        prepared = false;
        videoFile = new File(getContext().getCacheDir(), "video_animation_" + rawRes);
        try (InputStream in = getContext().getResources().openRawResource(rawRes);
             OutputStream out = new FileOutputStream(videoFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoFile.getAbsolutePath());
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.saveDebug("MelodyVideoAnimationView loadVideo failed: " + e.getMessage());
            loadFuture.completeExceptionally(e);
        }
        return loadFuture;
    }

    public CompletableFuture<Integer> seekTo(int positionMs) {
        CompletableFuture<Integer> future = new CompletableFuture<>();
        if (!prepared) {
            future.completeExceptionally(new IllegalStateException("video not loaded"));
            return future;
        }
        if (seekFuture != null) {
            // An earlier seek still under way is overtaken and completes with this one.
            future.thenAccept(seekFuture::complete);
        }
        seekFuture = future;
        seekTarget = positionMs;
        mediaPlayer.seekTo(positionMs);
        return future;
    }

    public void play() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** While a seek is under way this is its target, so segment timing counts from there. */
    public int getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        return seekTarget >= 0 ? seekTarget : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (released) {
            mediaPlayer = new MediaPlayer();
            setUpPlayer();
            released = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mediaPlayer.release();
        released = true;
        prepared = false;
    }
}
