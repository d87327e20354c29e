/*
 * Puts the lamp into music mode as soon as the page opens and lets the user start or stop the
 * rhythm with one toggle text. Starting needs the record audio permission. If it is granted,
 * MusicService starts at once; otherwise a request is made and requestPermissionsSuccess starts
 * it. While running is true, the data of each bus message of type 516 goes to the lamp as the
 * music data point; messages that arrive after a stop are dropped. Closing the page stops the
 * service if it is still running.
 */
package com.lanmenix.iot.lamp.main.musicRhythm;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.iot.lamp.config.ILampControllerView;
import com.lanmenix.iot.lamp.config.LampControllerPresenter;
import com.lanmenix.iot.lamp.main.musicRhythm.music.MusicService;

import java.util.List;

/**
 * Music rhythm: the lamp goes to music mode and MusicService turns the microphone's sound into
 * music data points (event 516), which are sent to the lamp while the rhythm runs. The lamp
 * screen restores the mode it had (extra "currentModel") when this page closes.
 */
public class MusicRhythmActivity extends BaseActivity<LampControllerPresenter> implements ILampControllerView {
    /**
     * The request code that requestPermissionsSuccess matches; a success reported for any other
     * code starts nothing here.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x516;

    private TextView switchView;
    private Device device;
    /**
     * Decides three things at once: what a click does, which label is shown and whether 516
     * messages are forwarded.
     */
    private boolean running;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_music_rhythm_layout;
    }

    @Override
    public LampControllerPresenter autoCreatePresenter() {
        // Returns null; initData builds the presenter instead, once the device has been read from
        // the intent.
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        switchView = findViewById(R.id.music_rhythm_switch_text_view);
        findViewById(R.id.music_rhythm_back_view).setOnClickListener(v -> finish());
        switchView.setOnClickListener(v -> {
            if (running) {
                stopRhythm();
            } else if (checkPermission(Manifest.permission.RECORD_AUDIO)) {
                startRhythm();
            } else {
                requestPermissions(REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
            }
        });
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device");
        // Both fields point to the same presenter, which is attached to this view before the first
        // data point is sent.
        mPersenter = new LampControllerPresenter(device);
        mPresenter = mPersenter;
        mPersenter.attachView(this);
        // Sent on every open, before the user starts anything, so the lamp is in music mode even
        // if the rhythm never starts.
        mPersenter.sendDpValue(LampFunctionInfoConfig.LAMP_WORK_MODEL, LampFunctionInfoConfig.LAMP_WORK_MODEL_MUSIC);
        showState();
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        if (requestCode == REQUEST_RECORD_AUDIO) {
            startRhythm();
        }
    }

    private void startRhythm() {
        running = true;
        // The click handler checks running first, so a start only follows a stop and the service
        // is not started twice from here.
        startService(new Intent(this, MusicService.class));
        showState();
    }

    private void stopRhythm() {
        running = false;
        stopService(new Intent(this, MusicService.class));
        showState();
    }

    private void showState() {
        switchView.setText(running ? R.string.realme_lamp_music_rhythm_stop : R.string.realme_lamp_music_rhythm_start);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        // Only type 516 is forwarded, and only while running; while stopped, such data is ignored.
        if (message.getType() == 516 && running) {
            mPersenter.sendDpValue(LampFunctionInfoConfig.MUSIC_DATA, message.getData());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the service together with the page, so the microphone work does not outlive the
        // screen.
        if (running) {
            stopRhythm();
        }
        super.onDestroy();
    }

    /**
     * This page only sends data points and leaves the presenter's result callbacks empty.
     */
    @Override
    public void onFailure(String code) {
    }

    @Override
    public void onResult(String code, String content) {
    }

    @Override
    public void onPowerStateChange(String code, boolean content) {
    }

    @Override
    public void onPowerStateFailure(String code, boolean content) {
    }

    @Override
    public void showDpKeys(List<String> t) {
    }

    @Override
    public void showOtaInfo(DeviceOtaInfo info) {
    }
}
