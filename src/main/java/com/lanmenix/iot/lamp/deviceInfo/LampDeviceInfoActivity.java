/*
 * Shows the settings screen for one lamp or a lamp group and drives its actions: rename, timer,
 * light, group management, sharing, legal info, firmware upgrade, network info and removal.
 * initData reads the device from LampConfigManager, creates and attaches a LampAndOtaPresenter
 * and, for a single lamp that is not shared, asks it for firmware info. Presenter results return
 * through the ILampAndOtaView methods, which update the firmware row, open the network info page,
 * show failure toasts or close the screen after removal. Event 118, posted by the presenter after
 * a removal, and event 119, which carries a renamed device, arrive through handleMessage.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.contract.lamp.ILampContract;
import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.contract.lamp.bean.LampDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDevice;
import com.lanmenix.aiot.manager.lamp.IotLampManager;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.deviceInfo.lampGroups.LampGroupsActivity;
import com.lanmenix.iot.lamp.deviceInfo.light.LampLightActivity;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;

import java.util.ArrayList;

public class LampDeviceInfoActivity extends BaseActivity<LampAndOtaPresenter> implements View.OnClickListener, ILampAndOtaView {
    LampTitleLayout titleLayout;
    /**
     * Read from the launch intent only for a single lamp; it stays null for groups, so actions
     * that need it return early.
     */
    private String deviceId;
    private TextView firmwareVersionText;
    private ImageView firmwareVersionImage;
    private TextView macText;
    private TextView deviceNameText;
    private boolean isWhiteLamp;
    private LinearLayout groupLayout;
    private Device device;
    /**
     * Built in showOtaInfo and handed to the upgrade screen when the firmware row is tapped.
     */
    private DfuFirmwareBeanRes firmwareBean;
    /**
     * Set by showOtaInfo for code 1 and cleared by code 0 or a successful upgrade result; decides
     * whether tapping the firmware row starts an upgrade or only shows the already-latest toast.
     */
    private boolean hasNewFirmware;
    /**
     * One dialog slot shared by the unbind and group-remove flows; cancelling keeps the instance
     * for reuse, confirming drops it.
     */
    private CommonDialog dialog;
    /**
     * True when LampConfigManager reports isReady(); switches the whole screen between group and
     * single-lamp modes.
     */
    private boolean isGroupDevice;
    private TextView removeButton;
    private View netSettingLayout;
    private ILampContract lampContract;
    private TextView groupText;
    private ConstraintLayout shareLayout;
    private ConstraintLayout firmwareUpgradeLayout;
    /**
     * Request code for the upgrade activity; onActivityResult compares against it.
     */
    private final int requestCode = 102;
    /**
     * Lets only the first wifi-signal answer, success or failure, open the info page; cleared
     * before each new request.
     */
    private boolean wifiSignalRequested = false;

    @Override
    public void initData() {
        // The result is ignored here; without a network the toast appears but loading continues.
        checkNetwork();
        lampContract = LampDeviceManager.getInstance();
        // When the lamp contract is missing nothing below runs, so no presenter is created and no
        // text is set.
        if (lampContract == null) {
            return;
        }
        device = LampConfigManager.getInstance().getDevice();
        // deviceId is only read further down, so on a first call this log shows null.
        if (device == null) {
            LogUtil.errorAndSave("deivce is null " + deviceId, LogPath.logDir);
            return;
        }
        isGroupDevice = LampConfigManager.getInstance().isReady();
        // INVISIBLE rather than GONE keeps the group row's space in the layout.
        groupLayout.setVisibility(isGroupDevice ? View.INVISIBLE : View.VISIBLE);
        // The presenter must exist before the OTA request below and before any click handler uses
        // mPersenter.
        mPersenter = new LampAndOtaPresenter(device);
        mPersenter.attachView(this);
        if (!isGroupDevice) {
            Intent intent = getIntent();
            if (intent != null) {
                deviceId = IntentUtils.getStringExtra(intent, "deviceId");
                Log.d("DeviceInfo", "getData deviceId: " + deviceId);
            }
            // Returning here also skips the name and remove-button setup at the end.
            if (deviceId == null) {
                return;
            }
            LampDevice lampDevice = lampContract.getLampDevice(device, deviceId);
            // A shared device hides sharing and firmware upgrade, locks renaming and never
            // requests OTA info, so hasNewFirmware stays false.
            boolean isShare = LampDeviceManager.getInstance().getDeviceShareManager(device).isShared(device);
            if (isShare) {
                shareLayout.setVisibility(View.GONE);
                firmwareUpgradeLayout.setVisibility(View.GONE);
                findViewById(R.id.device_rename_layout).setEnabled(false);
                findViewById(R.id.device_name_right_image_view).setVisibility(View.GONE);
            } else {
                loadOtaInfo();
            }
            // The MAC row is filled only when the contract finds the lamp for this deviceId.
            if (lampDevice != null) {
                showMacAddress(lampDevice.getMac());
            }
        }
        // Only the exact value "white" sets isWhiteLamp; an empty or missing value leaves it at
        // its default false.
        String ver = LampConfigManager.getInstance().getDpValue("21");
        if (!TextUtils.isEmpty(ver)) {
            isWhiteLamp = ver.equals("white");
        }
        deviceNameText.setText(device.getShowName());
        // Group mode swaps the remove label and group text and hides the network settings row.
        if (isGroupDevice) {
            removeButton.setText(getString(R.string.realme_lamp_remove_group_device));
            netSettingLayout.setVisibility(View.GONE);
            groupText.setText(getString(R.string.realme_lamp_group_manage_str));
        } else {
            removeButton.setText(getString(R.string.realme_lamp_remove_device));
            netSettingLayout.setVisibility(View.VISIBLE);
            groupText.setText(getString(R.string.realme_lamp_group_create_str));
        }
    }

    /**
     * A MAC that already contains a colon is shown as is; otherwise a colon goes before every even
     * index after 0, so "A1B2C3" becomes "A1:B2:C3" and an odd-length "ABC" becomes "AB:C".
     */
    private void showMacAddress(String mac) {
        if (mac.contains(":")) {
            macText.setText(mac);
            return;
        }
        char[] chs = mac.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length; i++) {
            if (i > 0 && i % 2 == 0) {
                sb.append(":");
            }
            sb.append(chs[i]);
        }
        macText.setText(sb.toString());
    }

    /**
     * Only called for non-shared single lamps; the answer arrives in showOtaInfo.
     */
    private void loadOtaInfo() {
        mPersenter.requestOtaInfo(deviceId);
    }

    /**
     * Looks up every view and registers this activity as click listener; initData relies on these
     * fields, so this binding must happen first.
     */
    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.device_info_title_layout);
        initTitleLayout();
        findViewById(R.id.device_rename_layout).setOnClickListener(this);
        findViewById(R.id.timer_switch_layout).setOnClickListener(this);
        findViewById(R.id.turn_on_light_layout).setOnClickListener(this);
        findViewById(R.id.lamp_group_constraint_layout).setOnClickListener(this);
        firmwareUpgradeLayout = findViewById(R.id.firmware_upgrade_layout);
        firmwareUpgradeLayout.setOnClickListener(this);
        findViewById(R.id.use_help_layout).setOnClickListener(this);
        findViewById(R.id.law_info_constraint_layout).setOnClickListener(this);
        netSettingLayout = findViewById(R.id.net_setting_constraint_layout);
        shareLayout = findViewById(R.id.device_share_constraint_layout);
        netSettingLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        firmwareVersionText = findViewById(R.id.firmware_version_text_view);
        firmwareVersionImage = findViewById(R.id.firmware_version_image_view);
        macText = findViewById(R.id.mac_text_view);
        removeButton = findViewById(R.id.remove_device_btn);
        removeButton.setOnClickListener(this);
        groupLayout = findViewById(R.id.device_info_group_linear_layout);
        deviceNameText = findViewById(R.id.lamp_device_name_text_view);
        groupText = findViewById(R.id.lamp_group_text_view);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_lamp_info;
    }

    /**
     * Back closes the screen; the right-side action does nothing.
     */
    private void initTitleLayout() {
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    /**
     * Returns true when the network is unavailable, after showing a toast, so callers return on
     * true.
     */
    private boolean checkNetwork() {
        boolean ret = !NetworkUtil.isNetworkAvailable(this);
        if (ret) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Most actions bail out through checkNetwork first; legal info and network settings never
        // check, and removal checks only when the dialog is confirmed.
        int id = v.getId();
        if (id == R.id.device_rename_layout) { // device rename
            if (checkNetwork()) {
                return;
            }
            AIotRouterUtils.openSettingRename(device);
        } else if (id == R.id.timer_switch_layout) {
            if (checkNetwork()) {
                return;
            }
            AIotRouterUtils.openDefaultTimerTask(device);
        } else if (id == R.id.turn_on_light_layout) { // turn on lamp
            if (checkNetwork()) {
                return;
            }
            Intent intent = new Intent(this, LampLightActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
        } else if (id == R.id.lamp_group_constraint_layout) { // group manage
            if (checkNetwork()) {
                return;
            }
            openGroupPage();
        } else if (id == R.id.device_share_constraint_layout) { // share
            if (checkNetwork()) {
                return;
            }
            AIotRouterUtils.openDeviceShare(device);
        } else if (id == R.id.law_info_constraint_layout) {
            RouterUtils.openLegalInfo(device);
        } else if (id == R.id.remove_device_btn) { // unbind
            // A single lamp needs its deviceId before the unbind dialog opens; a group goes
            // straight to the group-remove dialog.
            if (!isGroupDevice) {
                if (deviceId == null) {
                    return;
                }
                showUnbindDialog();
            } else {
                showGroupRemoveDialog();
            }
        } else if (id == R.id.firmware_upgrade_layout) { // firmware upgrade
            // The network is checked only when an upgrade is actually available.
            if (hasNewFirmware) {
                if (checkNetwork()) {
                    return;
                }
                // The upgrade screen is reached through an action restricted to this app's package
                // and receives the firmware bean built in showOtaInfo plus the device.
                Intent intent = new Intent();
                intent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
                intent.setPackage(this.getPackageName());
                intent.putExtra(OtaHelper.extraBean, firmwareBean);
                intent.putExtra(OtaHelper.extraDevice, device);

                startActivityForResult(intent, requestCode);
                finish();
            } else {
                // With no upgrade known, including before OTA info arrives, the already-latest
                // toast is shown.
                showToast(com.lanmenix.iot.common.R.string.realme_common_already_last);
            }
        } else if (id == R.id.use_help_layout) { // common problem
            if (checkNetwork()) {
                return;
            }
            AIotRouterUtils.openDeviceFaq(this, device);
        } else if (id == R.id.net_setting_constraint_layout) { // net setting
            openNetSettings();
        }
    }

    private void openNetSettings(){
        if (deviceId == null) {
            return;
        }
        // Clearing the flag before the request lets the next answer open the info page again.
        if (mPersenter != null) {
            wifiSignalRequested = false;
            mPersenter.requestWifiSignal(deviceId);
        }
    }

    /**
     * Opens group management only when isDeviceSupported2 allows it. The productId extra comes
     * from the group device's description in group mode or from the lamp's getIp() otherwise, and
     * a device that cannot be found makes the tap do nothing. An unsupported device gets a toast
     * whose message is formatted with 2.
     */
    private void openGroupPage() {
        LogUtil.debug("LinkLamp", "getCurrentLampDeviceList");
        boolean hasSmooth2 = lampContract.isDeviceSupported2(device);
        if (hasSmooth2) {
            Intent intent = new Intent(this, LampGroupsActivity.class);
            String productId = null;
            if (isGroupDevice) {
                // The group is looked up by the same lastUpdate value used for group removal.
                long update = LampConfigManager.getInstance().getLastUpdate();
                LampGroupDevice lampDevice = lampContract.getLampGroupDevice(device, update);
                if (lampDevice == null) {
                    return;
                }
                productId = lampDevice.getDescription();
            } else {
                LampDevice lampDevice = lampContract.getLampDevice(device, deviceId);
                if (lampDevice == null) {
                    return;
                }
                productId = lampDevice.getIp();
            }
            intent.putExtra("productId", productId);
            startActivity(intent);
        } else {
            ToastUtil.showInAppContext(String.format(getString(R.string.realme_lamp_create_group_fail_str), 2));
        }
    }

    /**
     * Builds the firmware bean for a later upgrade and updates the firmware row: the current
     * version is always shown, code 1 marks new firmware and shows the badge, code 0 clears both,
     * and any other code leaves the previous state.
     */
    @Override
    public void showOtaInfo(DeviceOtaInfo otaInfo) {
        DfuFirmwareBeanRes firmwareBeanRes = new DfuFirmwareBeanRes();
        firmwareBeanRes.setDescription(otaInfo.getDesc());
        firmwareBeanRes.setDeviceName(device.getName());
        // The upgrade file location is taken from getTypeDesc().
        firmwareBeanRes.setFileUrl(otaInfo.getTypeDesc());
        firmwareBeanRes.setVersion(otaInfo.getVersion());
        firmwareBeanRes.setId(device.getDeviceId());
        // A timeout value of 2 marks the upgrade as forced; any other value makes it optional.
        if (otaInfo.getTimeout() == 2) {
            firmwareBeanRes.setForced(true);
        } else {
            firmwareBeanRes.setForced(false);
        }
        firmwareBean = firmwareBeanRes;
        String title = otaInfo.getCurrentVersion();
        int stat = otaInfo.getCode();
        if (stat == 1) {
            // have new firmware
            hasNewFirmware = true;
            firmwareVersionImage.setVisibility(View.VISIBLE);
        } else if (stat == 0) {
            hasNewFirmware = false;
            firmwareVersionImage.setVisibility(View.GONE);
        }
        firmwareVersionText.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == this.requestCode) {
            hasNewFirmware = false;
            firmwareVersionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from both single unbind and group removal. Only a device that is neither a group nor
     * shared is unregistered from IotLampManager before the toast and finish.
     */
    @Override
    public void onUnbindSuccess() {
        dismissLoadingDialog();
        if (!(device.isGroup() || LampDeviceManager.getInstance().getDeviceShareManager(device).isShared(device))) {
            IotLampManager.getInstance().unregister(device);
        }
        showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
        finish();
    }

    @Override
    public void onUnbindFailed() {
        dismissLoadingDialog();
        showToast(R.string.realme_lamp_unbing_fail_and_retry);
    }

    /**
     * wifiSignal must be an integer string for parseInt; only the first answer after
     * openNetSettings opens the page, and later duplicates are ignored.
     */
    @Override
    public void onWifiSignal(String wifiSignal) {
        LogUtil.debug("LinkLamp", "responseWifiSignal wifiSignal: " + wifiSignal);
        if (!wifiSignalRequested) {
            wifiSignalRequested = true;
            showWebSettingInfo(Integer.parseInt(wifiSignal));
        }
    }

    /**
     * Builds four "label@value" entries in the order signal, IP, time zone, device id and opens
     * the web setting info page with them; a signal of 75 becomes "75%". The IP comes from
     * lampDevice.getFirmware() and the time zone from getStatus(); an empty value shows the
     * unknown string. Nothing opens when the lamp device is not found.
     */
    private void showWebSettingInfo(int wifiSignal) {
        final ArrayList<String> wifiInfo = new ArrayList<>();
        LampDevice lampDevice = LampDeviceManager.getInstance().getLampDevice(device, deviceId);
        if (lampDevice == null) {
            return;
        }
        String ipAddr = lampDevice.getFirmware();
        String timeZone = lampDevice.getStatus();
        String wifiSignalStr = wifiSignal + "%";
        String unknownStr = getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_unknown);
        wifiInfo.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_wifi_signal)
                + "@" + (TextUtils.isEmpty(wifiSignalStr) ? unknownStr : wifiSignalStr));
        wifiInfo.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_ip_addr)
                + "@" + (TextUtils.isEmpty(ipAddr) ? unknownStr : ipAddr));
        wifiInfo.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_timezone)
                + "@" + (TextUtils.isEmpty(timeZone) ? unknownStr : timeZone));
        wifiInfo.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_dev_id)
                + "@" + (!TextUtils.isEmpty(deviceId) ? deviceId : unknownStr));

        // WEB_SETTING_RELAY is passed as false together with the entry list.
        ARouter.getInstance().build("/aiot/WebSettingInfoActivity")
                .withBoolean("WEB_SETTING_RELAY", false)
                .withStringArrayList("WEB_SETTING_INFO", wifiInfo)
                .navigation();
    }

    /**
     * A failed signal request still opens the page once, with a fixed value of 90 shown as "90%".
     */
    @Override
    public void onWifiSignalFailed(String code, String errorMsg) {
        LogUtil.debug("LinkLamp", "responseWifiSignalFail(): " + code + " errorMsg: " + errorMsg);
        if (!wifiSignalRequested) {
            wifiSignalRequested = true;
            showWebSettingInfo(90);
        }
    }

    /**
     * Event 118 is posted by the presenter after a successful removal; this screen then clears
     * temporary config values and closes. Event 119 carries a Device whose show name replaces the
     * current one on screen.
     */
    @Override
    public void handleMessage(BaseMessage msg) {
        int type = msg.getType();
        switch (type) {
            case 118:
                LampConfigManager.getInstance().clearTempValues();
                finish();
                break;
            case 119:
                Device data = (Device) msg.getData();
                device.setShowName(data.getShowName());
                deviceNameText.setText(device.getShowName());
                break;
            default:
                break;
        }
    }

    /**
     * Built once and reused after cancel, so its confirm and cancel actions stay the ones set when
     * it was first built.
     */
    private void showUnbindDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
            dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
            dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));
            dialog.setYesButton(getString(R.string.realme_lamp_make_sure_str), this::confirmUnbind);
            dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), this::cancelUnbind);
        }
        dialog.show();
    }

    /**
     * Without network the dialog stays open and nothing is sent. Otherwise the loading dialog
     * shows until onUnbindSuccess or onUnbindFailed dismisses it, and the slot is cleared so the
     * next tap builds a fresh dialog.
     */
    private void confirmUnbind() {
        if (checkNetwork()) {
            return;
        }
        showLoadingDialog();
        mPersenter.unbindDevice(device);
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Dismissing keeps the instance, so the next tap shows the same dialog.
     */
    private void cancelUnbind() {
        dialog.dismiss();
    }

    private void showGroupRemoveDialog() {
        // Captured when the dialog is first built; a reused dialog keeps this value even if
        // LampConfigManager's value changes later.
        final long lastUpdate = LampConfigManager.getInstance().getLastUpdate();
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
            dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
            dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));
            dialog.setYesButton(getString(R.string.realme_lamp_make_sure_str), () -> {
                removeFromGroup(lastUpdate);
            });
            dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), this::cancelGroupRemove);
        }
        dialog.show();
    }

    private void removeFromGroup(long lastUpdate) {
        if (checkNetwork()) {
            return;
        }
        showLoadingDialog();
        // lastUpdate is passed to the presenter as the group id.
        mPersenter.removeFromGroup(lastUpdate, device);
        dialog.dismiss();
        dialog = null;
    }

    private void cancelGroupRemove() {
        dialog.dismiss();
    }

    @Override
    public void onOperationSuccess() {

    }

    @Override
    public void onOtaStatusChanged(int otaStatus) {

    }

    @Override
    public void onOtaProgress(int currentStep, int progress) {

    }

    @Override
    public void onOtaFailed(int type, String path, String reason) {

    }

    @Override
    public void onOperationFailed(String code, String errorMsg) {

    }
}
