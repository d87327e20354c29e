/*
 * Shows one on/off switch for a headset setting of type 42 and keeps it in step with the headset.
 * initViews reads the Device from the launching intent and binds the switch. initData uses that
 * device to register settingsCallback and then query type 42; replies that carry a new value
 * update itemInfo and rebind the view on the UI thread. A tap checks the connection, may show a
 * one-time keep-alive dialog, then flips the value, sends it with updateSetting and rebinds.
 * onDestroy unregisters the same callback instance.
 */
package com.lanmenix.iot.headset.activity.findphone;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.HeadsetBaseActivity;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;
import com.lanmenix.iot.headset.widget.SwitcherTwoTextView;

import java.util.List;

public class HeadsetFindPhoneSettingsActivity extends HeadsetBaseActivity {
    private Device device;
    private SwitcherTwoTextItemInfo itemInfo;
    private SwitcherTwoTextView switcherView;
    /**
     * Held in a final field so that the same instance passed to addCallback in initData is the one
     * removed in onDestroy.
     */
    private final ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(Device device, int ret, List<SettingsInfo> settingList) {
            LogUtil.saveVerbose("onQueryResult , code = " + ret + ", deviceName = " + device.toStringNameMac() + " , settingList = " + GsonUtil.toJson(settingList));
            // A null list ends the reply quietly and leaves the switch unchanged.
            if (settingList == null) {
                return;
            }

            for (SettingsInfo settingsInfo : settingList) {
                switch (settingsInfo.getSettingType()) {
                    // find phone setting
                    case 42:
                        // Skips the entry when the views are not bound yet or the value already
                        // matches. This avoids rebinding for replies that change nothing.
                        if (switcherView == null || itemInfo == null || itemInfo.getSettingValue() == settingsInfo.getSettingValue()) {
                            continue;
                        }
                        itemInfo.setSettingValue(settingsInfo.getSettingValue());
                        // bind touches the view, so it is posted to the UI thread.
                        // refreshSwitchView reads itemInfo when it runs, so it binds the latest
                        // value.
                        runOnUiThread(this::refreshSwitchView);
                        break;
                    default:
                        break;
                }
            }
        }

        private void refreshSwitchView() {
            switcherView.bind(itemInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_findphone_settings;
    }

    @Override
    public void initViews() {
        // The intent must carry a Device under "device". It is dereferenced on the next lines and
        // used by every manager call below.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device");
        findViewById(R.id.tool_bar).setOnClickListener(this::onBackClicked);
        TextView textView = findViewById(R.id.text_tips);
        textView.setText(HeadsetUtil.isNeckHeadset(device.getBluetoothName()) ? R.string.headset_find_phone_tip_neck : R.string.headset_find_phone_tip_tws);
        // Type 42 must match both the case in settingsCallback and the type queried in initData,
        // or replies will not reach this item.
        itemInfo = new SwitcherTwoTextItemInfo(42, 0, 2);
        itemInfo.setTitleRes(com.lanmenix.iot.common.R.string.watch_search_phone);
        switcherView = findViewById(R.id.setting_item);
        switcherView.bind(itemInfo);
        switcherView.setOnSwitchClickListener(this::onSwitchClick);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSwitchClick(View view) {
        LogUtil.saveVerbose(" onSwitchClick view click status = " + itemInfo.isSwitchOpen());
        // When the headset is disconnected, only a toast is shown and the local state stays as it
        // was.
        if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis);
            return;
        }

        // The dialog check applies only when the switch is being turned on. It runs when
        // firmwareCheckEnabled is set, when the AppUtil device-family check is false, or when the
        // SDK is below API 33.
        if (!itemInfo.isSwitchOpen() && (BusImpl.firmwareCheckEnabled || !AppUtil.isOppoFamilyDevice()
            || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            // The shared-preference flag makes the dialog appear once. The first qualifying tap
            // shows it, stores true and returns without toggling, so the user must tap again to
            // turn the switch on.
            if (!SPUtils.get("KEEP_ALIVE_NOTICE", Boolean.FALSE)) {
                DialogUtil.showKeepAliveDialog(this, DeviceType.HEADSET);
                SPUtils.put("KEEP_ALIVE_NOTICE", true);
                return;
            }
        }
        // The local value is flipped before it is sent, and the view is rebound right away.
        // updateSetting gets no callback here, so its outcome is not shown on this screen.
        itemInfo.setIsSwitchOpen(!itemInfo.isSwitchOpen());
        LogUtil.saveVerbose(" onSwitchClick view after click status = " + itemInfo.isSwitchOpen());
        HeadsetManager.getInstance().updateSetting(device, itemInfo, null);
        switcherView.bind(itemInfo);
    }

    @Override
    public void initData() {
        // The callback is registered before the query so that the reply to the query can reach it.
        HeadsetManager.getInstance().addCallback(device, settingsCallback);
        HeadsetManager.getInstance().querySetting(device, 42, 0, null);
    }

    @Override
    protected void onDestroy() {
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
        super.onDestroy();
    }
}
