/*
 * Plays one local video file through an ijkplayer instance drawn on a SurfaceView. A
 * PlaybackControlFragment serves as the control bar and drives playback through the
 * PlaybackController methods here. onCreate checks the path, sizes the player area for the
 * orientation, attaches the controller, and creates the player with its data source. Preparation
 * starts only once the surface exists; when it finishes, the player moves to the first frame and
 * pauses, and the controller receives the duration. Pause and resume remember whether playback was
 * running, and onDestroy releases the player.
 */
package com.lanmenix.iot.camera.activity.record.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.record.fragment.PlaybackControlFragment;
import com.lanmenix.iot.camera.activity.record.fragment.PlaybackControlFragment.PlaybackController;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.IntentExtras;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RecordVideoPlayActivity extends AppCompatActivity implements SurfaceHolder.Callback, PlaybackController, IMediaPlayer.OnPreparedListener {

    private static final String TAG = "RecordVideoPlayActivity";

    private RelativeLayout playerRoot;
    private SurfaceView surfaceView;

    private PlaybackControlFragment controller;

    /**
     * Duration in milliseconds, cast to int in onPrepared; it stays 0 until then.
     */
    private int duration;
    /**
     * Only ever set to 0 in this class; startPlayback compares it with duration.
     */
    private int playPosition;

    private boolean wasPlaying;
    private String videoPath;

    private IjkMediaPlayer mediaPlayer;
    /**
     * Guards prepareAsync so that a surface created again, for example after returning to the
     * screen, does not prepare the same player twice. It is reset to false for each new player.
     */
    private boolean prepareStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_player);

        Intent intent = getIntent();
        if (getIntent() == null) {
            Logger.error("Intent is empty, finish!!");
            finish();
            return;
        }
        //视频路径
        videoPath = IntentExtras.getString(intent, "path");
        if (TextUtils.isEmpty(videoPath)) {
            Logger.error("path is empty, finish!!");
            finish();
            return;
        }
        //判断在本地是否存在
        File videoFile = new File(videoPath);
        // Each failed check logs and closes the screen before any view or player is set up.
        if (!videoFile.exists()) {
            Logger.error("file is not exists, finish!!");
            finish();
            return;
        }

        initPlayerView();
        adjustPlayerLayout();
        initController();
        loadVideo();
    }

    /**
     * 初始化播放相关的布局
     */
    private void initPlayerView() {
        playerRoot = findViewById(R.id.main_player_surface_view_root);
        surfaceView = findViewById(R.id.main_player_surface_view);
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * 根据不同屏幕方向调整Surface布局
     */
    private void adjustPlayerLayout() {
        // The cast requires the root's parent to be a FrameLayout. Portrait gives a 203 dp tall
        // area with a 238 dp top margin, converted with CameraUtils.dpToPx; landscape fills the
        // screen with no margins.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerRoot.getLayoutParams();
        if (CameraUtils.isLandscape(this)) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.height = CameraUtils.dpToPx(this, 203.0F);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.setMargins(0, CameraUtils.dpToPx(this, 238.0F), 0, 0);
        }
        playerRoot.setLayoutParams(lp);
    }

    /**
     * 初始化底部控制栏
     */
    private void initController() {
        // replace swaps out any earlier controller in the frame, so calling this again on a
        // configuration change leaves a single control bar.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        controller = new PlaybackControlFragment();
        fragmentTransaction.replace(R.id.player_controller_frame, controller);
        fragmentTransaction.commit();
        controller.setVideoPath(videoPath);
        controller.setPlaybackController(this);
    }

    private void initMediaPlayer() {
        // A previous player is stopped, detached from the surface and released before it is
        // replaced.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        mediaPlayer = new IjkMediaPlayer();
        prepareStarted = false;
        // native_setLogLevel is static and applies to the native library as a whole, not only to
        // this player.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

        //精确seek
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);

        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back after a landscape request first returns to portrait; only a second back in portrait
        // leaves the screen. The check reads the requested orientation, not the current one.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG, "onConfigurationChanged ->");
        // The control fragment is attached anew and the player area is resized for the new
        // orientation, while the player keeps its state.
        initController();
        adjustPlayerLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceCreated ->");
        // The player is null here when setting the data source failed in loadVideo.
        if (mediaPlayer == null || surfaceView == null) {
            return;
        }
        Logger.debug(TAG, "surfaceCreated -> setDisplay ->");
        mediaPlayer.setDisplay(holder);
        // Preparation starts only after the display is attached, and onPrepared runs when it
        // completes.
        if (!prepareStarted) {
            prepareStarted = true;
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback stops while the surface is gone. The display is not detached here, and onResume
        // restarts playback when wasPlaying was set.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void loadVideo() {
        Logger.debug(TAG, "start load...");
        initMediaPlayer();
        try {
            // A failed data source releases the player and closes the screen.
            mediaPlayer.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            Logger.error("set data source failed, finish!!");
            finish();
        }
    }

    @Override
    public void startPlayback() {
        Logger.debug(TAG, "do start ...");
        if (mediaPlayer != null) {
            // Before onPrepared both values are 0, so 0 >= 0 holds and the call seeks to 0 instead
            // of starting.
            if (playPosition >= duration) {
                playPosition = 0;
                seekTo(0);
            } else {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void pausePlayback() {
        Logger.debug(TAG, "do pause ...");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered so that onResume restarts playback only if it was running when the screen was
        // left.
        wasPlaying = isPlaying();
        if (wasPlaying) {
            pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(long timeMillis) {
        Logger.debug(TAG, "do seek ..." + timeMillis);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(timeMillis);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Gives the same result as getDuration; onPrepared calls this one.
     */
    public long getPlayerDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        duration = (int) getPlayerDuration();
        Logger.debug(TAG, "onPrepared ->" + duration);
        // The restart is delayed by 100 ms through the surface view's handler.
        surfaceView.postDelayed(this::restartPlayback, 100L);
    }

    private void restartPlayback() {
        playPosition = 0;
        // Seeking to 1 ms and pausing shows the first frame without playing; only then does the
        // controller receive the duration.
        seekTo(1);
        pausePlayback();
        controller.setDuration(duration);
    }
}
