/*
 * Guides the user into party mode and starts pairing. Next sends setting type 12 with value 1,
 * shows a cancellable loading dialog and starts a timeout. The settings callback ends the attempt
 * on the first type 12 report: value 1 opens PartyModeCompleteActivity and closes this screen, and
 * any other value shows a failure and re-enables Next. The timeout and a matching event bus
 * message of type 10910 also restore the button. Callbacks, event bus and timeouts are released in
 * onDestroy.
 */
package com.lanmenix.iot.headset.activity.partymode;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.TimeOutUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.HeadsetBaseActivity;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.manager.HeadsetManager;

import java.util.List;
import java.util.Objects;

public class PartyModeGuideActivity extends HeadsetBaseActivity {

    private Device device;

    private ImageView leftChannelImage;
    private ImageView rightChannelImage;

    private TextView nextButton;

    private TextView guideTipText;

    @Override
    public void initViews() {
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this::onNextClick);
        leftChannelImage = findViewById(R.id.iv_left_channel);
        rightChannelImage = findViewById(R.id.iv_right_channel);
        guideTipText = findViewById(R.id.tv_guide_tip_2);
    }

    private void onNextClick(View view) {
        startPairing();
    }

    /**
     * Pairing starts only when the device is connected. Otherwise only a toast is shown.
     */
    private void startPairing() {
        if (HeadsetManager.getInstance().isDeviceConnected(device)) {
            // Next stays disabled until the callback, the timeout or resetPairingState turns it
            // back on.
            nextButton.setEnabled(false);
            nextButton.setText(R.string.headset_party_mode_pairing);
            showCanclableLoadingDialog();
            // Re-registers here because resetPairingState removes the callback that initData
            // added.
            HeadsetManager.getInstance().addCallback(device, settingsCallback);
            // Party mode setting type 12, value 1 opens it
            SettingsInfo settingsInfo = new SettingsInfo(12, 0, 1);
            HeadsetManager.getInstance().updateSetting(device, settingsInfo, null);
            // Starts the timeout after the request is sent. The callback cancels it when a type 12
            // report arrives.
            startPairingTimeout();
        } else {
            ToastUtil.showPlainResource(this, R.string.voca_toast_device_dis);
        }
    }

    @Override
    public void initData() {
        commonTitleBarHelper.setTitle(R.string.headset_party_mode);
        device = (Device) getIntent().getSerializableExtra("device");
        EventBusHelper.register(this);
        // Registered before any pairing, so type 12 reports are acted on from the start.
        HeadsetManager.getInstance().addCallback(device, settingsCallback);

        // Only these two models get their own images. Pebble also gets its own second guide line.
        if (HeadsetUtil.isStoneLiteModel(device.getName())) {
            leftChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_stone_lite);
            rightChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_stone_lite);
        } else if (HeadsetUtil.isPebbleModel(device.getName())) {
            leftChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_pebble);
            rightChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_pebble);
            guideTipText.setText(R.string.headset_party_mode_guide_second_pebble);
        }
    }

    /**
     * Only a 10910 message carrying this screen's device MAC resets the pairing state.
     */
    @Override
    public void handleMessage(BaseMessage message) {
        if (message.getType() != 10910
                || !(message.getData() instanceof Device)
                || !Objects.equals(this.device.getMac(), ((Device) message.getData()).getMac())) {
            return;
        }
        resetPairingState();
    }

    /**
     * This also unregisters the settings callback, so type 12 results are ignored on this
     * screen until pairing starts again.
     */
    private void resetPairingState() {
        dismissLoadingDialog();
        nextButton.setEnabled(true);
        nextButton.setText(com.lanmenix.iot.common.R.string.realme_common_continue);
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
        TimeOutUtil.cancelAll();
    }
    @Override
    public int getLayoutResID() {
        return R.layout.activity_party_mode_guide;
    }

    /**
     * Passes any result on to this screen's caller unchanged, then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
        TimeOutUtil.cancelAll();
        super.onDestroy();
    }

    private ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(final Device device, int result, final List<SettingsInfo> settings) {
            LogUtil.debugCallerAndSave("PartyModeGuideActivity onQueryResult , code = " + result
                    + ", deviceName = " + device.getName()
                    + " , mac =" + device.getMac()
                    + " , settingList = " + GsonUtil.toJson(settings), LogPath.headsetDir);
            // Reports for other devices, and null lists, are ignored. The MAC comparison ignores
            // case.
            if (settings == null || !device.getMac().equalsIgnoreCase(PartyModeGuideActivity.this.device.getMac())) {
                return;
            }
            for (SettingsInfo info : settings) {
                if (info.getSettingType() != 12) {
                    continue;
                }
                dismissLoadingDialog();
                // A reply has arrived, so the pending timeout must not also report failure.
                TimeOutUtil.cancelAll();
                // Value 1 means party mode is on. The complete screen is opened before this one
                // finishes.
                if (info.getSettingValue() == 1) {
                    openCompleteScreen();
                    finish();
                } else {
                    ToastUtil.showPlainResource(PartyModeGuideActivity.this, R.string.headset_party_mode_pairing_fail);
                    nextButton.setEnabled(true);
                    nextButton.setText(com.lanmenix.iot.common.R.string.realme_common_continue);
                }
                break;
            }
        }
    };

    private void openCompleteScreen() {
        Intent intent = new Intent(this, PartyModeCompleteActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
        overridePendingTransition(R.anim.start_in, R.anim.start_out);
    }

    /**
     * If the timeout fires before a type 12 report, the dialog is dismissed, failure is shown and
     * Next is restored. Exceptions from starting the timer are only printed.
     */
    private void startPairingTimeout() {
        try {
            TimeOutUtil.start(new TimeOutUtil.TimeOuTCallBack() {
                @Override
                public void onTimeout() {
                    dismissLoadingDialog();
                    ToastUtil.showPlainResource(PartyModeGuideActivity.this, R.string.headset_party_mode_pairing_fail);
                    nextButton.setEnabled(true);
                    nextButton.setText(com.lanmenix.iot.common.R.string.realme_common_continue);
                }
            }, 310);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
