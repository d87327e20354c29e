/*
 * Shows one device's detail screen from the Device passed as the "KEY_DEVICE" extra: its name, its
 * key, and its firmware version with a red point when an update exists. The rows for rename,
 * firmware update, legal info and help each check the network first and then hand off to a router
 * or to the device panel. Unbinding goes through two steps. A bottom sheet offers plain unbind or
 * unbind-with-clean, and a shared confirm dialog then calls the presenter's unbindDevice or
 * removeDevice. The presenter reports back through showVersion, showOtaInfo, showUnbindSuccess and
 * showUnbindFailure.
 */
package com.lanmenix.iot.scaleneo.activity.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.manager.scaleneo.AIotScaleNeoManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.scaleneo.R;

public class ScaleNeoDeviceDetailActivity extends BaseActivity<DeviceDetailPresenter> implements IDeviceDetailView {

    /**
     * Holds the value 102, the same value onActivityResult matches to clear the firmware red
     * point.
     */
    private final int requestCode = 102;
    private TitleView titleView;
    private ItemCommonLayout deviceNameItem;
    private ItemCommonLayout macAddressItem;
    private ItemCommonLayout hardwareUpdateItem;
    private ItemCommonLayout usingHelpItem;
    private ItemCommonLayout legalInfoItem;
    private TextView unbindText;
    /**
     * Read from the intent in initData. When a type-119 message arrives, only its show name is
     * changed in place.
     */
    private Device device;
    /**
     * Latest firmware info handed over by the presenter through showOtaInfo.
     */
    private DfuFirmwareBeanRes firmware;
    /**
     * Set by showVersion and cleared by an OK result for code 102. The update row uses it to
     * choose between opening the device panel and showing an "already latest" toast.
     */
    private boolean hasNewFirmware;

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_scaleneo_activity_device_detail;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        deviceNameItem = findViewById(R.id.il_device_name);
        macAddressItem = findViewById(R.id.il_mac_address);
        hardwareUpdateItem = findViewById(R.id.il_hardware_update);
        usingHelpItem = findViewById(R.id.il_using_help);
        legalInfoItem = findViewById(R.id.il_legal_information);
        unbindText = findViewById(R.id.tv_unbind);
        titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_camera_device_detail));
    }

    @Override
    public void initData() {
        // Without the extra, device is null. The screen then logs, closes and returns before any
        // presenter call, so refreshDetailViews never runs with a null device.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null) {
            LogUtil.debugCallerAndSave("device is null", LogPath.logDir);
            finish();
            return;
        }
        // The presenter gets the device before the OTA lookup and before refreshDetailViews reads
        // getDeviceKey from it.
        mPresenter.bindDevice(device);
        mPresenter.loadOtaInfo();
        refreshDetailViews();
    }

    private void refreshDetailViews() {
        deviceNameItem.setValueText(device.getShowName());
        // The MAC row shows the key the presenter reports for the bound device, not a field read
        // from device.
        macAddressItem.setValueText(mPresenter.getDeviceKey());
    }

    @Override
    public void initEvents() {
        deviceNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row first checks connectivity. When offline, the helper has already shown a
                // toast, so the click just returns.
                if (isNetworkUnavailable()) {
                    return;
                }
                AIotRouterUtils.openSettingRename(device);
            }
        });
        hardwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) {
                    return;
                }
                // With newer firmware, the device panel is launched if the manager has one for
                // this device. A null panel manager makes the tap do nothing.
                if (hasNewFirmware) {
                    IRNPanelManager panelManager =
                            AIotScaleNeoManager.getInstance().getPanelManager(device);
                    if (panelManager != null) {
                        panelManager.launchPanel(ScaleNeoDeviceDetailActivity.this, device);
                    }
                } else {
                    showToast(com.lanmenix.iot.common.R.string.realme_common_already_last);
                }
            }
        });
        legalInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) {
                    return;
                }
                RouterUtils.openLegalInfo(device);
            }
        });
        usingHelpItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) {
                    return;
                }
                AIotRouterUtils.openDeviceFaq(ScaleNeoDeviceDetailActivity.this, device);
            }
        });
        unbindText.setOnClickListener(this::onUnbindClicked);
        titleView.setLeftClickListener(this::onBackClicked);
    }

    private void onUnbindClicked(View view) {
        showUnbindDialog();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void showOtaInfo(DfuFirmwareBeanRes firmware) {
        this.firmware = firmware;
    }

    @Override
    public void showVersion(String version, boolean hasNew) {
        // The version text, the red point and the stored flag all follow the presenter's hasNew
        // value, so the click handler branches on what is shown.
        hardwareUpdateItem.setValueText(version);
        hardwareUpdateItem.setRedPointVisible(hasNew);
        hasNewFirmware = hasNew;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count, so a canceled update leaves the red point as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 102:
                // An OK result for code 102 marks the firmware as current. For example, after an
                // update returns RESULT_OK with 102, hasNewFirmware is false, the red point is
                // hidden, and the next tap shows the latest-version toast.
                hasNewFirmware = false;
                hardwareUpdateItem.setRedPointVisible(hasNewFirmware);
                break;
            default:
                break;
        }
    }


    @Override
    public void showUnbindSuccess() {
        // confirmDialog stays null if no confirmation was ever opened. Otherwise it is closed
        // before the activity finishes.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void showUnbindFailure() {
        // On failure the screen stays open, and only the loading dialog shown by confirmUnbind or
        // confirmCleanUnbind is removed.
        showToast(com.lanmenix.iot.common.R.string.realme_common_device_detele_fail);
        dismissLoadingDialog();
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        switch (msg.getType()) {
            // Message type 118 closes this screen.
            case 118:
                finish();
                break;
            case 119:
                // Type 119 carries a Device, and only its show name is copied into the held device
                // and the name row. An intent that reopens this activity with the original extras
                // is then passed to the presenter. It uses NEW_TASK because it is built from the
                // application context.
                Device device = (Device) msg.getData();
                this.device.setShowName(device.getShowName());
                deviceNameItem.setValueText(this.device.getShowName());
                Intent intent = new Intent(getApplicationContext(), ScaleNeoDeviceDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(getIntent().getExtras());
                mPresenter.sendIntentToPanel(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Bottom sheet with cancel, unbind and unbind-clean choices. Each choice first dismisses the
     * sheet, and the last two then open the shared confirmDialog.
     */
    private void showUnbindDialog() {
        WrapWinowHeightDialog wrapDialog = new WrapWinowHeightDialog(this,
                com.lanmenix.iot.common.R.style.dialog);
        wrapDialog.setContentView(R.layout.aiot_scaleneo_dialog_unbind);
        Window window = wrapDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        wrapDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the attribute width to the full display width, since the factor 1f leaves it
        // unchanged.
        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 1f);

        wrapDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismissDialog(wrapDialog, view);
        });
        wrapDialog.findViewById(R.id.tv_unbind).setOnClickListener(view -> {
            onUnbindConfirmed(wrapDialog, view);
        });
        wrapDialog.findViewById(R.id.tv_unbind_clean).setOnClickListener(view -> {
            onUnbindCleanClicked(wrapDialog, view);
        });
        wrapDialog.show();
    }

    private static void dismissDialog(WrapWinowHeightDialog msgDialog, View view) {
        msgDialog.dismiss();
    }

    private void onUnbindConfirmed(WrapWinowHeightDialog msgDialog, View view) {
        msgDialog.dismiss();
        showUnbindConfirmDialog();
    }

    private void onUnbindCleanClicked(WrapWinowHeightDialog msgDialog, View view) {
        msgDialog.dismiss();
        showCleanConfirmDialog();
    }

    /**
     * Shared by the unbind and clean confirmations. Each show method rewrites the title, message
     * and both buttons, so whichever one ran last decides what Yes does.
     */
    CommonDialog confirmDialog;

    private void showCleanConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(ScaleNeoDeviceDetailActivity.this, CommonDialog.TYPE.TITLE_TEXT);
        }
        confirmDialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_clean));
        confirmDialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_clean_notice));
        confirmDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), (CommonDialog.onYesOnclickListener) this::confirmCleanUnbind);
        confirmDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), (CommonDialog.onNoOnclickListener) this::dismissCleanDialog);
        confirmDialog.show();
    }

    /**
     * Offline, this only shows a toast and leaves the dialog up. Online, it shows loading and asks
     * the presenter to remove the device. The loading dialog is dismissed again in
     * showUnbindSuccess or showUnbindFailure.
     */
    private void confirmCleanUnbind() {
        if (isNetworkUnavailable()) {
            return;
        }
        showLoadingDialog();
        mPresenter.removeDevice();
    }

    private void dismissCleanDialog() {
        confirmDialog.dismiss();
    }

    private void showUnbindConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(ScaleNeoDeviceDetailActivity.this, CommonDialog.TYPE.TITLE_TEXT);
        }
        confirmDialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_tips));
        confirmDialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
        confirmDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), (CommonDialog.onYesOnclickListener) this::confirmUnbind);
        confirmDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), (CommonDialog.onNoOnclickListener) this::dismissUnbindConfirmDialog);
        confirmDialog.show();
    }

    /**
     * Same steps as confirmCleanUnbind, but it calls unbindDevice instead of removeDevice.
     */
    private void confirmUnbind() {
        if (isNetworkUnavailable()) {
            return;
        }
        showLoadingDialog();
        mPresenter.unbindDevice();
    }

    private void dismissUnbindConfirmDialog() {
        confirmDialog.dismiss();
    }

    /**
     * Returns true when offline, after showing a network-error toast through the application
     * context. Callers treat true as the signal to stop.
     */
    private boolean isNetworkUnavailable() {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !isNetworkAvailable;
    }
}
