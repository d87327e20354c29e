/*
 * Shown once party mode is on. It draws model-specific channel images and labels and offers two
 * actions: go home, or exit party mode. Exiting sends setting type 12 with value 2. The screen
 * closes when the device reports type 12 back as value 2, or when an event bus message of type
 * 10910 names the same device. The settings callback and the event bus registration are made in
 * initData and released in onDestroy.
 */
package com.lanmenix.iot.headset.activity.partymode;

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
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.HeadsetBaseActivity;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.manager.HeadsetManager;

import java.util.List;
import java.util.Objects;

public class PartyModeCompleteActivity extends HeadsetBaseActivity {

    private Device device;

    private ImageView leftChannelImage;
    private ImageView rightChannelImage;

    private TextView leftChannelText;
    private TextView rightChannelText;

    private void onGoBackHomeClick(View view) {
        finish();
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_go_back_home).setOnClickListener(this::onGoBackHomeClick);
        findViewById(R.id.tv_exit_party_mode).setOnClickListener(this::onExitPartyModeClick);
        leftChannelImage = findViewById(R.id.iv_left_channel);
        rightChannelImage = findViewById(R.id.iv_right_channel);
        leftChannelText = findViewById(R.id.tv_left_channel);
        rightChannelText = findViewById(R.id.tv_right_channel);
    }

    private void onExitPartyModeClick(View view) {
        exitPartyMode();
    }

    @Override
    public void initData() {
        commonTitleBarHelper.setTitle(R.string.headset_party_mode);

        // Without a device, nothing else can be set up, so the screen closes at once.
        device = (Device) getIntent().getSerializableExtra("device");

        if (device == null) {
            finish();
            return;
        }

        // Only these two models get their own images and labels. Any other name keeps the layout
        // defaults.
        if (HeadsetUtil.isStoneLiteModel(device.getName())) {
            leftChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_stone_lite);
            rightChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_stone_lite);
            leftChannelText.setText(R.string.headset_stone_lite_left_channel);
            rightChannelText.setText(R.string.headset_stone_lite_right_channel);
        } else if (HeadsetUtil.isPebbleModel(device.getName())) {
            leftChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_pebble);
            rightChannelImage.setImageResource(R.mipmap.realme_headset_ic_party_mode_pebble);
            leftChannelText.setText(R.string.headset_party_mode_left_channel_pebble);
            rightChannelText.setText(R.string.headset_party_mode_right_channel_pebble);
        }

        // Registered so the device's setting reports reach settingsCallback while this screen is
        // alive.
        HeadsetManager.getInstance().addCallback(device, settingsCallback);

        EventBusHelper.register(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_party_mode_complete;
    }

    /**
     * The loading dialog stays up until a type 12 report arrives in settingsCallback.
     */
    private void exitPartyMode() {
        if (HeadsetManager.getInstance().isDeviceConnected(device)) {
            showLoadingDialog();
            // Party mode setting type 12, value 2 closes it
            SettingsInfo settingsInfo = new SettingsInfo(12, 0, 2);
            HeadsetManager.getInstance().updateSetting(device, settingsInfo, null);
        } else {
            ToastUtil.showPlainResource(this, R.string.voca_toast_device_dis);
        }
    }

    private ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(Device device,
                                           int result, List<SettingsInfo> settings) {
            LogUtil.debugCallerAndSave("PartyModeCompleteActivity onQueryResult , code = " + result
                    + ", deviceName = " + device.getName()
                    + " , mac =" + device.getMac()
                    + " , settingList = " + GsonUtil.toJson(settings), LogPath.headsetDir);
            // Reports for other devices are ignored. The MAC comparison ignores case.
            if (settings == null || !device.getMac().equalsIgnoreCase(PartyModeCompleteActivity.this.device.getMac())) {
                return;
            }

            // Only the first type 12 entry is handled. It closes the loading dialog whatever its
            // value.
            for (SettingsInfo info : settings) {
                if (info.getSettingType() != 12) {
                    continue;
                }
                dismissLoadingDialog();
                // Value 2 confirms the exit. Any other value keeps the screen open.
                if (info.getSettingValue() == 2) {
                    finish();
                }
                break;
            }
        }
    };

    @Override
    public void handleMessage(BaseMessage message) {
        // Message type 10910 is acted on only when its data is a Device with this screen's MAC.
        if (message.getType() != 10910
                || !(message.getData() instanceof Device)
                || !Objects.equals(this.device.getMac(), ((Device) message.getData()).getMac())) {
            return;
        }
        finish();
    }

    /**
     * Releases what initData registered, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
        super.onDestroy();
    }
}
