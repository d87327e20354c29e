/*
 * Shows the settings of one cleaning-robot device, taken from the KEY_DEVICE intent extra, and
 * sends each row to rename, share, OTA update, legal info, FAQ, network info, the guide or unbind.
 * The presenter is bound to the device first. It reports back through the IDeviceDetailView
 * callbacks (firmware, version, unbind result, network info), which update rows or close the
 * screen. Shared devices hide share and update and lock the name row, while other devices ask the
 * presenter for OTA info. Unbinding goes through a bottom options sheet and then one reused
 * confirmation dialog.
 */
package com.lanmenix.iot.cleanrobot.activity.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.cleanrobot.activity.guide.CleanGuideActivity;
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

import java.util.ArrayList;

/**
 * 扫地机设备详情
 */
public class CleanDeviceDetailActivity extends BaseActivity<DeviceDetailPresenter> implements IDeviceDetailView {

    /**
     * Request code for the OTA screen. onActivityResult matches it to clear the update badge.
     */
    private final int updateRequestCode = 102;
    /**
     * A single confirmation dialog serves both unbind flows. Each show method rewrites its title,
     * message and buttons, so the flow shown last decides what the buttons do.
     */
    CommonDialog dialog;
    private TitleView titleView;
    private ItemCommonLayout deviceNameItem;
    private ItemCommonLayout deviceShareItem;
    private ItemCommonLayout macAddressItem;
    private ItemCommonLayout hardwareUpdateItem;
    private ItemCommonLayout usingHelpItem;
    private ItemCommonLayout legalInfoItem;
    private ItemCommonLayout webSettingItem;
    private TextView unbindButton;
    private Device device;
    /**
     * 用户是否可以进行OTA
     */
    private boolean hasNewVersion;

    /**
     * Stored by showFirmwareInfo and passed to the OTA screen only when hasNewVersion is true.
     */
    private DfuFirmwareBeanRes firmware;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_cleanrobot_activity_device_detail;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        deviceNameItem = findViewById(R.id.il_device_name);
        deviceShareItem = findViewById(R.id.il_device_share);
        macAddressItem = findViewById(R.id.il_mac_address);
        hardwareUpdateItem = findViewById(R.id.il_hardware_update);
        usingHelpItem = findViewById(R.id.il_using_help);
        legalInfoItem = findViewById(R.id.il_legal_information);
        webSettingItem = findViewById(R.id.il_web_setting);
        unbindButton = findViewById(R.id.tv_unbind);
        titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_camera_device_detail));
    }

    @Override
    public void initData() {
        // Nothing else can work without the device, so a missing extra is logged and the screen
        // closes before the presenter is bound.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null) {
            LogUtil.e("device is null", LogPath.logDir);
            finish();
            return;
        }
        // Binding must come before the visibility and info steps, because both query the presenter
        // about this device.
        mPresenter.bindDevice(device);
        updateActionVisibility();
        showDeviceInfo();
    }

    private void updateActionVisibility() {
        // A shared device cannot be renamed: the name row is disabled and its arrow cleared with
        // resource 0. OTA info is requested only for devices that are not shared.
        if (mPresenter.isDeviceShared()) {
            deviceShareItem.setVisibility(View.GONE);
            hardwareUpdateItem.setVisibility(View.GONE);
            deviceNameItem.setEnabled(false);
            deviceNameItem.setArrowDrawable(0);
        } else {
            mPresenter.loadOtaInfo();
        }
    }

    private void showDeviceInfo() {
        deviceNameItem.setValueText(device.getShowName());
        // The row with id il_mac_address shows the presenter's current version string.
        macAddressItem.setValueText(mPresenter.getCurrentVersion());
    }

    @Override
    public void initEvents() {
        deviceNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkNetwork returns true when offline, so each handler shows the toast and
                // returns early. All rows except the guide row work this way.
                if (checkNetwork()) return;
                AIotRouterUtils.openSettingRename(device);
            }
        });
        hardwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetwork()) return;
                // hasNewVersion stays false until showVersion reports an update, so a tap before
                // then shows the already-latest toast.
                if (hasNewVersion) {
                    AIotRouterUtils.startOta(CleanDeviceDetailActivity.this, device, firmware, updateRequestCode);
                } else {
                    showToast(com.lanmenix.iot.common.R.string.realme_common_already_last);
                }
            }
        });
        deviceShareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetwork()) return;
                AIotRouterUtils.openDeviceShare(device);
            }
        });

        legalInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetwork()) return;
                RouterUtils.openLegalInfo(device);
            }
        });
        usingHelpItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetwork()) return;
                AIotRouterUtils.openDeviceFaq(CleanDeviceDetailActivity.this, device);
            }
        });

        webSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetwork()) return;
                // The loading dialog stays up until showDeviceInfo(ArrayList) dismisses it and
                // opens the network info page.
                showLoadingDialog();
                mPresenter.loadNetworkInfo();
            }
        });


        unbindButton.setOnClickListener(this::onUnbindClick);
        titleView.setLeftClickListener(this::onTitleBack);
        // The guide is opened without the firstGuide extra, so finishing it simply returns here.
        findViewById(R.id.il_guide).setOnClickListener(this::onGuideClick);
    }

    private void onUnbindClick(View view) {
        // 解绑
        showUnbindOptions();
    }

    private void onTitleBack(View view) {
        finish();
    }

    private void onGuideClick(View view) {
        startActivity(CleanGuideActivity.class);
    }

    @Override
    public void showFirmwareInfo(DfuFirmwareBeanRes firmware) {
        this.firmware = firmware;
    }

    @Override
    public void showVersion(String version, boolean hasNewVersion) {
        hardwareUpdateItem.setValueText(version);
        // The red dot mirrors the flag that the update row's click handler reads.
        hardwareUpdateItem.setRedPointVisible(hasNewVersion);
        this.hasNewVersion = hasNewVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the badge alone. Only a successful return from the OTA
        // screen clears the flag and the dot.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == updateRequestCode) {
            hasNewVersion = false;
            hardwareUpdateItem.setRedPointVisible(false);
        }
    }

    @Override
    public void showUnbindSuccess() {
        showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
        dismissLoadingDialog();
        // Success closes the screen. The failure callback below only dismisses the loading dialog,
        // so the screen stays open for another try.
        finish();
    }

    @Override
    public void showUnbindFailure() {
        showToast(com.lanmenix.iot.common.R.string.realme_common_device_detele_fail);
        dismissLoadingDialog();
    }

    @Override
    public void showDeviceInfo(ArrayList<String> deviceInfo) {
        dismissLoadingDialog();
        AIotRouterUtils.openWebSettingInfo(deviceInfo);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        // Type 118 closes the screen. Type 119 carries a Device whose show name is copied into the
        // local device and the name row. Other types are ignored.
        switch (message.getType()) {
            case 118:
                finish();
                break;
            case 119:
                // 收到设备名修改消息
                Device deviceMsg = (Device) message.getData();
                device.setShowName(deviceMsg.getShowName());
                deviceNameItem.setValueText(device.getShowName());
                // Builds a new-task intent for this screen with every current extra and hands it
                // to the presenter's forwardIntent.
                Intent intent = new Intent(getApplicationContext(), CleanDeviceDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(getIntent().getExtras());
                mPresenter.forwardIntent(intent);
                break;
            default:
                break;
        }

    }

    private void showUnbindOptions() {
        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(this, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.realme_cleanrobot_dialog_unbind);
        // Bottom gravity and the full display width (factor 1.0) place the sheet across the bottom
        // edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 1.0F);
        // Each option dismisses the sheet first. Each unbind option then opens the shared
        // confirmation dialog with its own texts.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener((v)-> dismissOptionsDialog(dialog, v));
        dialog.findViewById(R.id.tv_unbind).setOnClickListener((v)-> onUnbindSelected(dialog, v));
        dialog.findViewById(R.id.tv_unbind_clean).setOnClickListener((v)-> onUnbindCleanSelected(dialog, v));
        dialog.show();
    }

    private static void dismissOptionsDialog(WrapWinowHeightDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onUnbindSelected(WrapWinowHeightDialog dialog, View v) {
        dialog.dismiss();
        showUnbindConfirm();
    }

    private void onUnbindCleanSelected(WrapWinowHeightDialog dialog, View v) {
        dialog.dismiss();
        showUnbindCleanConfirm();
    }

    private void showUnbindCleanConfirm() {
        // Created on first use and then reused by both confirmation flows.
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_clean));
        dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_clean_notice));
        // The delete button here leads to requestUnbindClean, which calls the presenter's
        // unbindDevice.
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), ()->requestUnbindClean());
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), ()->dismissUnbindCleanConfirm());
        dialog.show();
    }

    private void requestUnbindClean() {
        if (checkNetwork()) {
            return;
        }
        showLoadingDialog();
        // showUnbindSuccess and showUnbindFailure both dismiss this loading dialog.
        mPresenter.unbindDevice();
    }

    private void dismissUnbindCleanConfirm() {
        dialog.dismiss();
    }

    private void showUnbindConfirm() {
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
        dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), ()->requestUnbind());
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), ()->dismissUnbindConfirm());
        dialog.show();
    }

    private void requestUnbind() {
        if (checkNetwork()) {
            return;
        }
        showLoadingDialog();
        // This path calls unbindCleanRobot, while the other confirmation flow calls unbindDevice.
        mPresenter.unbindCleanRobot();
    }

    private void dismissUnbindConfirm() {
        dialog.dismiss();
    }

    /**
     * Returns true when no network is available, after showing the error toast in the app context.
     * Callers treat true as a signal to stop.
     */
    private boolean checkNetwork() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!networkAvailable) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !networkAvailable;
    }

}
