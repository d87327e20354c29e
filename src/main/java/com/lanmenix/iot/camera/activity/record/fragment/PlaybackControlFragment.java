/*
 * Keeps a seek bar and two time labels in step with a player it reaches only through the
 * controller. The host sets the controller and, once the player is prepared, the duration. From
 * then on refresh reads the position on the main thread every half second while playing and stops
 * polling once it is not. Dragging the bar suspends that polling and seeks only when the finger
 * lifts.
 */
package com.lanmenix.iot.camera.activity.record.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmenix.iot.camera.R;

import java.util.Locale;

/**
 * Control bar under a local recording: play/pause, a seek bar with elapsed and total time, and a
 * full-screen switch. The player itself stays in the host, reached through {@link PlaybackController}.
 */
public class PlaybackControlFragment extends Fragment {

    /**
     * What the bar needs from the player; times are in milliseconds.
     */
    public interface PlaybackController {
        void startPlayback();

        void pausePlayback();

        void seekTo(long timeMillis);

        boolean isPlaying();

        long getCurrentPosition();

        long getDuration();
    }

    private static final long TICK_MILLIS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks(tick) cancels whichever tick is pending.
     */
    private final Runnable tick = this::onTick;

    private PlaybackController playbackController;
    private String videoPath;
    /**
     * Length in milliseconds; stays 0 until the host calls setDuration or a new view reads it from
     * the controller.
     */
    private int duration;

    private ImageView playButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPlaybackController(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    /**
     * Called once the player is prepared: the bar takes the length and starts following the
     * position.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // Before onCreateView there are no views; the value is kept, and onCreateView applies it
        // by calling this method again.
        if (progressBar == null) {
            return;
        }
        // The bar counts milliseconds, so a position is used as its progress unchanged.
        progressBar.setMax(duration);
        totalTimeView.setText(formatTime(duration));
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.camera_fragment_playback_control, container, false);
        playButton = root.findViewById(R.id.record_play_btn);
        progressBar = root.findViewById(R.id.record_controller_progress);
        currentTimeView = root.findViewById(R.id.record_player_time);
        totalTimeView = root.findViewById(R.id.record_player_all_time);
        playButton.setOnClickListener(v -> togglePlayback());
        root.findViewById(R.id.record_player_full_screen).setOnClickListener(v -> toggleFullScreen());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging only the label follows the thumb; the player seeks once, in
                // onStopTrackingTouch.
                if (fromUser) {
                    currentTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticks so a refresh does not pull the thumb back to the playing position
                // mid-drag.
                handler.removeCallbacks(tick);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playbackController != null) {
                    playbackController.seekTo(seekBar.getProgress());
                }
                // Shows the new position and restarts ticking if the player is still playing.
                refresh();
            }
        });
        // A configuration change builds a new bar after the player was prepared.
        if (duration == 0 && playbackController != null) {
            duration = (int) playbackController.getDuration();
        }
        setDuration(duration);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending tick so no refresh runs after the view is gone.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }

    private void togglePlayback() {
        if (playbackController == null) {
            return;
        }
        if (playbackController.isPlaying()) {
            playbackController.pausePlayback();
        } else {
            playbackController.startPlayback();
        }
        // Updates the icon at once and starts or ends the ticking for the new state.
        refresh();
    }

    private void toggleFullScreen() {
        if (getActivity() == null) {
            return;
        }
        // Any requested orientation other than landscape, unspecified included, counts as
        // portrait, so the first tap goes landscape.
        boolean landscape = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        getActivity().setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void onTick() {
        refresh();
    }

    /**
     * Shows the player's state and, while it plays, checks again after a tick.
     */
    private void refresh() {
        // Removing first keeps at most one tick queued, however often refresh is called.
        handler.removeCallbacks(tick);
        if (playButton == null || playbackController == null) {
            return;
        }
        boolean playing = playbackController.isPlaying();
        playButton.setImageResource(playing ? R.mipmap.realme_camera_pause : R.mipmap.realme_camera_play);
        // Clamped to the length, e.g. a reported 10050 with a duration of 10000 shows 10000.
        int position = (int) Math.min(playbackController.getCurrentPosition(), duration);
        progressBar.setProgress(position);
        currentTimeView.setText(formatTime(position));
        // A player that is not playing gets no new tick, so polling stops until the next refresh.
        if (playing) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    /**
     * Milliseconds as "mm:ss", e.g. 65400 gives "01:05".
     */
    static String formatTime(long millis) {
        // Whole seconds only, and minutes are not wrapped into hours: 999 gives "00:00", 3725000
        // gives "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
