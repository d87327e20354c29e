/*
 * Landscape playback screen for a camera that reuses the live-view landscape layout. It hides the
 * call, quality and direction controls and adds a download button, a speed toggle and a time
 * ruler. The ruler and the player drive each other: dragging the ruler reports times through the
 * middle and scroll-end listeners, which move the day window and seek the player, while the
 * player's time listener moves the ruler back. A presenter and the player's data sync live only
 * while the fragment is shown. Hiding releases the presenter and stops sync; showing recreates the
 * presenter and rebinds the ruler.
 */
package com.lanmenix.iot.camera.activity.playback.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.download.view.PlaybackDownloadActivity;
import com.lanmenix.iot.camera.activity.main.view.CameraMainLandscapeFragment;
import com.lanmenix.iot.camera.activity.playback.presenter.IPlaybackPresenter;
import com.lanmenix.iot.camera.activity.playback.presenter.PlaybackPresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

import java.util.List;

public class PlaybackLandscapeFragment extends CameraMainLandscapeFragment implements
        IPlaybackView {
    private IPlaybackPresenter playbackPresenter;
    private Device device;
    private TimeScaleView timeScaleView;
    private TimeScalePieceView timeScalePieceView;
    /**
     * Bounds of the day holding the last ruler time. The value -1 means no window yet, so the
     * first positive time always falls outside it and triggers a recompute.
     */
    private long windowStart = -1;
    private long windowEnd = -1;


    /**
     * True only while a seek started from the ruler is inside player.seekTo, so time updates fired
     * during that call don't move the ruler back.
     */
    private boolean seeking = false;
    private TextView videoSpeedView;
    /**
     * Kept so onDestroy can remove the same listener instance that refreshQualityText registered.
     */
    private Consumer<Long> timeChangeListener;


    @Override
    protected void initViews(View view) {
        // The order matters: initRecordView creates the ruler before refreshQualityText registers
        // the time listener, because that listener reads timeScaleView.
        super.initViews(view);
        view.findViewById(R.id.iv_phone).setVisibility(View.GONE);
        view.findViewById(R.id.tv_camera_quality).setVisibility(View.GONE);
        view.findViewById(R.id.direction_control_view).setVisibility(View.GONE);
        onQualityClick(view);
        onAudioClick(view);
        initRecordView(view);
        refreshQualityText();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Live data sync is turned on only when the playback position falls on the current day.
        player.setDataSync(TimeUtil.isToday(player.getCurrentTime()));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping always turns sync off, and onStart works it out again.
        player.setDataSync(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter receives the hidden flag before it may be released below.
        if (playbackPresenter != null) {
            this.playbackPresenter.setAudioEnabled(hidden);
        }
        if (!hidden) {
            if (this.playbackPresenter == null) {
                // Recreated with the same arguments as in refreshQualityText after an earlier hide
                // released it.
                this.playbackPresenter = new PlaybackPresenter(device, player.getPlaybackDataManager(), null, this);
            }
            // Rebinding on each show hands the ruler and its piece overlay back to the player.
            player.bindTimeScale(timeScaleView, timeScalePieceView);
            refreshAudioIcon();
        } else {
            if (this.playbackPresenter != null) {
                this.playbackPresenter.release();
                this.playbackPresenter = null;
            }

        }
        // Sync is off whenever the fragment is hidden; while it is shown, sync is on only if the
        // current time is today.
        player.setDataSync(!hidden && TimeUtil.isToday(player.getCurrentTime()));
    }

    @Override
    public void cacheDaysWithPlayback(String camDid, List<Integer> days) {

    }

    @Override
    public void showAlarmMessages(List<CameraAlarmMessage> alarmMessages) {

    }

    @Override
    public void showNoAlarmMessages() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Unregisters the listener added in refreshQualityText so the player stops calling
            // into this destroyed fragment.
            player.removeTimeListener(timeChangeListener);
        }
    }

    private void onQualityClick(View view) {
        TextView btnDownload = view.findViewById(R.id.iv_download);
        btnDownload.setVisibility(View.VISIBLE);
        btnDownload.setOnClickListener(this::initBackView);
    }

    private void initBackView(View view) {
        // Does nothing until the player is ready. Otherwise it opens the download screen with the
        // device and the current playback time, starting it through the host activity with request
        // code 11.
        if (!player.isPlayerReady()){
            return ;
        }
        Intent intent = new Intent(getContext(), PlaybackDownloadActivity.class);
        intent.putExtra("KEY_DEVICE", player.getVoProxy().getDevice());
        intent.putExtra("timing_data_type", player.getCurrentTime());
        getActivity().startActivityForResult(intent, 11);
    }

    private void onAudioClick(View view) {
        videoSpeedView = view.findViewById(R.id.tv_video_speed);
        videoSpeedView.setVisibility(View.VISIBLE);
        refreshAudioIcon();
        videoSpeedView.setOnClickListener(this::initCaptureView);
    }

    // Toggles the playback speed between modes 1 and 3
    private void initCaptureView(View view) {
        // Reads the current mode from createWifiReceiver and passes the other mode to
        // onVoFlagsChanged. Any value other than 1 or 3 leaves the mode unchanged.
        if (player.createWifiReceiver() == 1){
            player.onVoFlagsChanged(3);
        }else if (player.createWifiReceiver() == 3){
            player.onVoFlagsChanged(1);
        }
        refreshAudioIcon();
    }

    private void refreshAudioIcon() {
        // Mode 1 shows the first speed label and mode 3 the second; for any other value the text
        // is left as it was.
        if (player.createWifiReceiver() == 1){
            videoSpeedView.setText(R.string.realme_camera_speed_1);
        }else if (player.createWifiReceiver() == 3){
            videoSpeedView.setText(R.string.realme_camera_speed_2);
        }
    }

    private void initRecordView(View view) {
        timeScaleView = view.findViewById(R.id.time_scale_view);
        timeScaleView.setVisibility(View.VISIBLE);

        // Ruler sizes come from dimension resources. The middle listener fires as the centre time
        // changes and only moves the day window, while the scroll-end listener seeks the player
        // once a drag stops.
        timeScaleView.setRulerHeight((float) getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_33))
                .setRulerTop((float) getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_10))
                .setTickHeight((float) getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_21))
                .setMinorTickTop(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_16))
                .setTickSpacing(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_11))
                .setTextSize(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sp_8))
                .setMarkerSize(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_6),
                        getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_4))
                .setMiddleListener(time -> onTimeScaleChanged(time.longValue()))
                .setScrollEndListener(time -> seekTo(time.longValue()))
                .setScaleLevels(new long[]{12000L, 120000L, 720000L}, 1);
        // The piece overlay must exist before bindTimeScale hands both views to the player.
        initTimeScalePiece(timeScaleView);
        player.bindTimeScale(timeScaleView, timeScalePieceView);
    }

    private void onTimeScaleChanged(long time) {
        updateWindow(time);
    }

    // Only recomputes the day window once the time leaves the current one
    private void updateWindow(long time) {
        // The check allows 1000 ms before the start of the day. With windowStart at midnight T, a
        // time of T-500 returns early, while T-1500 recomputes the window for the previous day.
        if (time > windowStart - 1000 && time <= windowEnd) {
            return;
        }
        windowStart = TimeUtil.getStartOfDay(time);
        windowEnd = TimeUtil.getEndOfDay(time);
        // Data sync follows whether the new day is today.
        player.setDataSync(TimeUtil.isToday(time));
    }

    private void seekTo(long time) {
        seeking = true;
        player.seekTo(time);
        seeking = false;
    }

    private void initTimeScalePiece(TimeScaleView view) {

        // Built on the ruler and registered as its over-draw delegate, using the same dimensions
        // as the ruler height and top so the pieces cover the ruler band.
        timeScalePieceView = new TimeScalePieceView(view);
        timeScalePieceView
                .setStrokeWidth(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_33))
                .setPieceY(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_10));
        view.addOverDrawDelegate(timeScalePieceView);
    }

    private void refreshQualityText() {
        // The device comes from the host activity's "KEY_DEVICE" extra and is kept so
        // onHiddenChanged can recreate the presenter.
        device = (Device) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        this.playbackPresenter = new PlaybackPresenter(device, player.getPlaybackDataManager(), null, this);
        timeChangeListener = this::onPlaybackTimeUpdate;
        player.addTimeListener(timeChangeListener);
    }

    private void onPlaybackTimeUpdate(Long time) {
        // The ruler follows playback only when no ruler seek is running, the fragment is visible
        // and the user is not touching the ruler, so it never fights a drag.
        if (!seeking && isVisible() && !timeScaleView.isTouching()){
            timeScaleView.setMiddleTime(time);
        }
    }
}
