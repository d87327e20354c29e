/*
 * Plays one local video inside a preview activity and drives its controller: a play/pause button,
 * a seek bar with current and total time labels, and a full-screen toggle. onCreateView builds the
 * view, wires the listeners, lays out the surface and controller for the current orientation, and
 * starts an asynchronous prepare from the media-store URI of the path argument. After prepare, the
 * duration is read and playback either starts or stays paused. While playing, a 50 ms timer task
 * samples the position on a background thread and posts message codes to a handler, which updates
 * the labels, seek bar and button on the handler's thread. The fields currentPosition, duration
 * and seeking are shared between that timer thread, the seek bar callbacks and the handler.
 */
package com.lanmenix.iot.camera.activity.preview.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.oplus.tblplayer.IMediaPlayer;
import com.oplus.tblplayer.TBLPlayerManager;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageQueryUtils;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VideoViewFragment extends Fragment implements View.OnClickListener,
        MediaPreviewActivity.ScreenRotationListener {

    private static final String TAG = "RecordPlayerFragment";

    private String path;

    private boolean autoPlay;

    private SurfaceView surfaceView;

    private View fullScreenButton;

    private SeekBar progressBar;

    private TextView currentTimeView;

    private TextView totalTimeView;

    private ImageView playButton;

    private ConstraintLayout controllerView;

    private int currentPosition;

    private boolean seeking = false;

    private int duration;

    private IMediaPlayer mediaPlayer;

    private Activity activity;

    private TimerTask timerTask;

    private Timer timer;

    private boolean wasPlaying;

    private RelativeLayout surfaceContainer;

    private ConstraintLayout contentLayout;

    /**
     * Message codes: 0x101 redraws the time label and seek bar from currentPosition, 0x102 syncs
     * the play button icon with the player state, and 0x103 pushes a newly read duration into the
     * total-time label and the seek bar max.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0x101:
                    refreshProgress();
                    break;
                case 0x102:
                    updatePlayButton();
                    break;
                case 0x103:
                    setDuration(duration);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the Timer thread every 50 ms while the timer is active. It skips sampling while the
     * user drags the seek bar so the thumb is not moved under the finger.
     */
    class SeekTimerTask extends TimerTask {
        @Override
        public void run() {
            if (seeking) {
                return;
            }
            // If the player refuses to report its position, only a button refresh is queued and
            // the tick ends without touching the progress.
            try {
                currentPosition = (int) getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handler.sendEmptyMessageDelayed(0x102, 100);
                return;
            }
            // Duration is read again here when the prepare-time read gave 0, and message 0x103
            // publishes it to the views.
            if (duration == 0) {
                duration = (int) getMediaDuration();
                handler.sendEmptyMessage(0x103);
            }
            // End is detected within 1 ms of the duration: with duration 10000, position 9999
            // triggers a pause. The pause is posted to the handler rather than run on the timer
            // thread, and the duration != 0 guard keeps an unknown length from counting as
            // finished.
            if (currentPosition >= duration - 1 && duration != 0) {
                LogUtil.debug(TAG, "play end");
                handler.post(() -> pausePlayback());
                handler.sendEmptyMessageDelayed(0x102, 100);
            }
            handler.sendEmptyMessage(0x101);
        }

    }

    public VideoViewFragment() {

    }

    /**
     * Path and autoPlay go into the arguments bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static VideoViewFragment newInstance(String path, boolean autoPlay) {
        VideoViewFragment fragment = new VideoViewFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("autoPlay", autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Near the end (within 1 ms), the current label copies the total label so both read the same.
     * Otherwise milliseconds become whole seconds: 65400 gives 65, shown as "01:05".
     */
    private void refreshProgress() {
        if (Math.abs(currentPosition - duration) <= 1) {
            currentTimeView.setText(totalTimeView.getText());
        } else {
            currentTimeView.setText(CameraRecordHelper.formatDuration(currentPosition / 1000));
        }
        progressBar.setProgress(currentPosition);
    }

    /**
     * Lengths under one second show "00:01" rather than "00:00". The seek bar max is in
     * milliseconds, the same unit as currentPosition.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        StringBuffer sb = new StringBuffer();
        sb.append(duration < 1000 ? "00:01" : CameraRecordHelper.formatDuration(duration / 1000));
        totalTimeView.setText(sb.toString());
        progressBar.setMax(this.duration);
        handler.sendEmptyMessageDelayed(0x102, 100);
    }

    public void updatePlayButton() {
        if (isPlayerPlaying()) {
            playButton.setImageResource(R.mipmap.realme_camera_pause);
        } else {
            playButton.setImageResource(R.mipmap.realme_camera_play);
        }
    }

    /**
     * The activity reference is kept only when the host is MediaPreviewActivity, and the fragment
     * registers itself with that host; onClick's orientation toggle relies on this reference.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MediaPreviewActivity) {
            activity = (Activity) context;
            ((MediaPreviewActivity) context).addFragment(this);
        }
    }

    /**
     * Unregisters from the host and drops the activity reference so it is not held past detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getContext() instanceof MediaPreviewActivity) {
            ((MediaPreviewActivity) getActivity()).removeFragment(this);
        }
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString("path");
            autoPlay = getArguments().getBoolean("autoPlay", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_view, container, false);
        initViews(view);
        return view;
    }

    /**
     * Order matters: views are looked up and listeners attached before the layout is applied and
     * the player is prepared, since both use these fields.
     */
    private void initViews(View root) {
        progressBar = root.findViewById(R.id.record_controller_progress);
        fullScreenButton = root.findViewById(R.id.record_player_full_screen);
        totalTimeView = root.findViewById(R.id.record_player_all_time);
        currentTimeView = root.findViewById(R.id.record_player_time);
        playButton = root.findViewById(R.id.record_play_btn);
        controllerView = root.findViewById(R.id.player_controller_view);

        contentLayout = root.findViewById(R.id.cl);

        surfaceView = root.findViewById(R.id.surface);
        surfaceContainer = root.findViewById(R.id.main_player_surface_view_root);


        fullScreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // currentPosition follows every progress change, including setProgress calls made
                // by refreshProgress; only user drags redraw the labels here, because programmatic
                // changes come from refreshProgress already.
                currentPosition = progress;
                if (fromUser) {
                    refreshProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.debug(TAG, "onStartTrackingTouch...");
                seeking = true;
                if (isPlayerPlaying()) {
                    pausePlayback();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb clears seeking, and playback is started whatever its state
                // was before the drag.
                LogUtil.debug(TAG, "onStopTrackingTouch...");
                seeking = false;
                int result = seekBar.getProgress();
                // A drop exactly on the end is pulled back 5 ms: with duration 8000, progress 8000
                // becomes a seek to 7995.
                if (result == duration) {
                    result = duration - 5;
                }
                seekTo(result);
                startPlayback();
            }
        });
        updateLayoutParams();
        prepareMediaPlayer();
    }

    /**
     * In landscape, the surface fills the height, the controller is anchored to the bottom of the
     * content layout with a bottom margin, and the full-screen button is hidden. In portrait, the
     * surface gets a fixed height, the controller sits below it, and the button shows. The params
     * are mutated and then set again so the views pick up the change.
     */
    private void updateLayoutParams() {
        ConstraintLayout.LayoutParams surfaceParams = (ConstraintLayout.LayoutParams) surfaceContainer.getLayoutParams();
        ConstraintLayout.LayoutParams controllerParams = (ConstraintLayout.LayoutParams) controllerView.getLayoutParams();
        if (CameraUtils.isLandscape(getContext())) {
            surfaceParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            surfaceParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            controllerParams.setMargins(0, 0, 0,
                    getResources().getDimensionPixelOffset(
                            com.lanmenix.iot.common.R.dimen.sw_dp_30));
            controllerParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            controllerParams.bottomToBottom = contentLayout.getId();
            fullScreenButton.setVisibility(View.INVISIBLE);
        } else {
            surfaceParams.height = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_203);
            surfaceParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            controllerParams.topToBottom = surfaceContainer.getId();
            controllerParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            fullScreenButton.setVisibility(View.VISIBLE);
        }
        surfaceContainer.setLayoutParams(surfaceParams);
        controllerView.setLayoutParams(controllerParams);
    }

    /**
     * The path is resolved to a media-store video URI, and without one nothing is prepared and the
     * controller stays idle. The player is created once and reused. prepareAsync returns at once
     * and onMediaPrepared follows through the prepared listener. Any exception is printed and
     * swallowed, which leaves the player unprepared.
     */
    private void prepareMediaPlayer() {
        LogUtil.debug(TAG, "start load... " + path);
        try {
            Uri uri = AndroidQStorageQueryUtils.getMediaUriByPath(getContext(), path,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (uri == null) {
                LogUtil.error("query uri is null, path =" + path);
                return;
            }
            if (mediaPlayer == null) {
                mediaPlayer = TBLPlayerManager.createPlayer(getContext());
            }
            mediaPlayer.setVideoSurfaceView(surfaceView);
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    onMediaPrepared();
                }
            });
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(player -> onCompletion(player));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion only refreshes the button icon; the timer's end check does the pausing.
     */
    private void onCompletion(IMediaPlayer player) {
        handler.sendEmptyMessage(0x102);
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Clicks are dropped while CameraUtils reports them as too fast. The full-screen button flips
     * the requested orientation from the current one, which needs the activity reference set in
     * onAttach.
     */
    @Override
    public void onClick(View v) {
        if (CameraUtils.isClickTooFast()) {
            LogUtil.debug(TAG, "isFastClick -> return");
            return;
        }
        if (v.getId() == R.id.record_player_full_screen) {
            if (CameraUtils.isLandscape(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (v.getId() == R.id.record_play_btn) {
            if (isPlayerPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * A button refresh is queued on every call, even when the timer is already running. An
     * existing timer means an early return, so only one sampling task runs, starting at once and
     * repeating every 50 ms.
     */
    private void startTimer() {
        LogUtil.debug(TAG, "startTimer -> ");
        handler.sendEmptyMessageDelayed(0x102, 100);
        if (timer != null) {
            return;
        }
        if (timerTask == null) {
            timerTask = new SeekTimerTask();
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 50);
        }
    }

    /**
     * Both timer and task are nulled because a cancelled TimerTask cannot be scheduled again;
     * startTimer builds fresh ones.
     */
    private void stopTimer() {
        LogUtil.debug(TAG, "stopTimer -> ");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        handler.sendEmptyMessageDelayed(0x102, 100);
    }

    /**
     * Called from the player's prepared listener. The rest of the setup is posted 100 ms later
     * through controllerView.
     */
    public void onMediaPrepared() {
        duration = (int) getDuration();
        LogUtil.debug(TAG, "onPrepared ->" + duration);
        controllerView.postDelayed(() -> onPostPrepared(), 100);
    }

    /**
     * The position is reset and the player is sought to 1 ms. autoPlay then chooses start or
     * pause, and setDuration fills the labels and seek bar.
     */
    private void onPostPrepared() {
        currentPosition = 0;
        seekTo(1);
        if (autoPlay) {
            startPlayback();
        } else {
            pausePlayback();
        }
        setDuration(duration);
    }

    /**
     * Releases the player and then stops the timer, which also queues a final button refresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        stopTimer();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Playback resumes only if onPause found it playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            startPlayback();
        }
    }

    /**
     * At or past the end, playback restarts from 0. While duration is still 0, any position
     * qualifies. The timer starts even when no player exists.
     */
    private void startPlayback() {
        LogUtil.debug(TAG, "do start ..." + currentPosition + "  -- " + duration);
        if (null != mediaPlayer) {
            if (this.currentPosition >= duration) {
                this.currentPosition = 0;
                seekTo(0);
            }
            mediaPlayer.start();

        }
        startTimer();
    }

    /**
     * The playing state is recorded before pausing so onResume can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        wasPlaying = isPlayerPlaying();
        if (wasPlaying) {
            pausePlayback();
        }
    }

    /**
     * Stops the timer whether or not a player exists, so sampling always ends with a pause.
     */
    private void pausePlayback() {
        LogUtil.debug(TAG, "do pause ...");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        stopTimer();
    }

    /**
     * The long position is narrowed to int for the player call.
     */
    private void seekTo(long count) {
        LogUtil.debug(TAG, "do seek ..." + count);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) count);
        }
    }

    private long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    private boolean isPlayerPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public long getMediaDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * The layout reads the orientation again through CameraUtils rather than from the argument.
     */
    @Override
    public void onScreenRotation(boolean isLandscape) {
        updateLayoutParams();
    }
}
