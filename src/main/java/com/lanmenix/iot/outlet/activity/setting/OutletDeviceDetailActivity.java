/*
 * Shows and acts on the settings of one outlet device or group, read from the launching intent
 * under KEY_DEVICE. The screen finishes at once without a device; groups hide the relay and
 * single-device entries, while single devices load sharing, firmware, MAC and relay details
 * through DeviceDetailPresenter. Most taps first check the network and stop with a toast when
 * offline. They then either route to another screen or start a presenter request whose result
 * returns through the IDeviceDetailView callbacks below. Relay and OTA screens are started for a
 * result, and event-bus messages 118 and 119 close the screen or refresh the shown name.
 */
package com.lanmenix.iot.outlet.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.outlet.R;
import com.lanmenix.iot.outlet.activity.setting.presenter.DeviceDetailPresenter;
import com.lanmenix.iot.outlet.activity.setting.view.IDeviceDetailView;
import com.lanmenix.iot.outlet.weight.TitleView;

import java.util.ArrayList;
import java.util.List;

public class OutletDeviceDetailActivity extends BaseActivity<DeviceDetailPresenter> implements IDeviceDetailView {

    /**
     * Request codes that tell apart results from the relay setting screen and the OTA screen in
     * onActivityResult.
     */
    private static final int relaySettingRequestCode = 0x0065;
    private static final int otaRequestCode = 0x0066;

    private TitleView titleView;

    private ItemCommonLayout deviceNameItem;
    private ItemCommonLayout timeSwitchItem;

    private ItemCommonLayout groupItem;
    private ItemCommonLayout relayItem;
    private ItemCommonLayout shareItem;
    private ItemCommonLayout macAddressItem;
    private ItemCommonLayout hardwareUpdateItem;
    private ItemCommonLayout usingHelpItem;
    private ItemCommonLayout legalInfoItem;
    private ItemCommonLayout webSettingItem;

    private LinearLayout singleDeviceLayout;

    private TextView unbindText;

    private Device device;

    /**
     * Filled by showFirmwareInfo and showVersion; the update click reads both. hasNewVersion stays
     * false until showVersion sets it, so until then the click only shows the already-latest
     * toast.
     */
    private DfuFirmwareBeanRes otaInfo;
    private boolean hasNewVersion;

    /**
     * Created on the first unbind tap and reused afterwards.
     */
    CommonDialog dialog;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_outlet_activity_device_detail;
    }

    @Override
    public void initViews() {
        // title bar
        titleView = findViewById(R.id.tv_title_view);

        deviceNameItem = findViewById(R.id.il_device_name);
        timeSwitchItem = findViewById(R.id.il_time_switch);
        shareItem = findViewById(R.id.il_device_share);
        macAddressItem = findViewById(R.id.il_mac_address);
        hardwareUpdateItem = findViewById(R.id.il_hardware_update);
        usingHelpItem = findViewById(R.id.il_using_help);
        legalInfoItem = findViewById(R.id.il_legal_information);

        relayItem = findViewById(R.id.il_relay);
        groupItem = findViewById(R.id.il_group);
        legalInfoItem = findViewById(R.id.il_legal_information);

        singleDeviceLayout = findViewById(R.id.ll_single_device);
        webSettingItem = findViewById(R.id.il_web_setting);

        unbindText = findViewById(R.id.tv_unbind);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // Without a device nothing here can work, so the screen logs and closes.
        if (device == null) {
            LogUtil.debugAndSave("device is null", LogPath.OUTLET);
            finish();
            return;
        }

        deviceNameItem.setValueText(device.getShowName());
        // Must precede the branch below, as every presenter query there reads this device.
        mPresenter.setDevice(device);

        // Groups have no relay setting or single-device details; the unbind text and group item
        // title switch to their group forms.
        if(device.isGroup()) {
            relayItem.setVisibility(View.GONE);
            singleDeviceLayout.setVisibility(View.GONE);
            unbindText.setText(com.lanmenix.iot.common.R.string.realme_common_unbind_group);
            groupItem.setTitleText(getString(com.lanmenix.iot.common.R.string.realme_common_group_manage_str));
        }else{
            updateOtaAndShareVisibility();
            // The MAC row shows the presenter's device description rather than a raw field.
            macAddressItem.setValueText(mPresenter.getDeviceDesc());
            updateRelayStatus();
        }
    }

    private void updateOtaAndShareVisibility() {
        // A shared device cannot be renamed, re-shared or updated here: those entries are hidden
        // and the name row loses its arrow and clicks. Only owned devices load firmware info.
        if (mPresenter.isShared()) {
            shareItem.setVisibility(View.GONE);
            hardwareUpdateItem.setVisibility(View.GONE);
            deviceNameItem.setArrowDrawable(0);
            deviceNameItem.setEnabled(false);
        } else {
            mPresenter.loadFirmwareInfo();
        }
    }

    private void updateRelayStatus(){
        // When offline, the relay label is left as it is and a network toast appears; a null
        // status also leaves it unchanged.
        if(isNetworkUnavailable()) {
            return;
        }
        ContractConstantData.RelayStatysType resType = mPresenter.getRelayStatus();
        if(resType != null) {
            String resDesc;
            switch (resType){
                case on:
                    resDesc = getString(com.lanmenix.iot.common.R.string.realme_common_open);
                    break;
                case off:
                    resDesc = getString(com.lanmenix.iot.common.R.string.realme_common_close);
                    break;
                // Any status other than on or off is shown as the keep-state text.
                default:
                    resDesc = getString(R.string.realme_outlet_relay_keep);
                    break;
            }
            relayItem.setValueText(resDesc);
        }
    }

    @Override
    public void initEvents() {
        deviceNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) return;
                AIotRouterUtils.openSettingRename(device);
            }
        });
        hardwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTA screen is reached by action, limited to this app's package so only an
                // activity in this app can take it; its result comes back under otaRequestCode.
                if (hasNewVersion) {
                    if (isNetworkUnavailable()) return;
                    Intent intent = new Intent();
                    intent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
                    intent.putExtra(OtaHelper.extraBean, otaInfo);
                    intent.putExtra(OtaHelper.extraDevice, device);
                    intent.setPackage(getPackageName());
                    startActivityForResult(intent, otaRequestCode);
                } else {
                    showToast(com.lanmenix.iot.common.R.string.realme_common_already_last);
                }
            }
        });
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) return;
                AIotRouterUtils.openDeviceShare(device);
            }
        });
        legalInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openLegalInfo(device);
            }
        });
        // Group and relay clicks use method references; both check the network first.
        groupItem.setOnClickListener(this::onGroupManageClick);
        relayItem.setOnClickListener(this::onRelaySettingClick);
        usingHelpItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) return;
                AIotRouterUtils.openDeviceFaq(OutletDeviceDetailActivity.this, device);
            }
        });
        webSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkUnavailable()) return;
                // The loading dialog is dismissed in showNetInfo.
                showLoadingDialog();
                mPresenter.loadNetInfo();
            }
        });
        unbindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The loading dialog stays up until showGroupDevices or onGetGroupDevicesFailed dismisses it.
     */
    private void onGroupManageClick(View view) {
        if (isNetworkUnavailable()) return;
        showLoadingDialog();
        mPresenter.loadGroupDevices();
    }

    private void onRelaySettingClick(View view) {
        if (isNetworkUnavailable()) return;
        // The relay screen gets this activity's own extras, so it receives the same KEY_DEVICE
        // device; it returns a description under realyDesc.
        startActivityForResult(RelaySettingActivity.class, relaySettingRequestCode, getIntent().getExtras());
    }

    @Override
    public void showFirmwareInfo(DfuFirmwareBeanRes res) {
        otaInfo = res;
    }

    @Override
    public void showVersion(String version, boolean hasNew) {
        hardwareUpdateItem.setValueText(version);
        hardwareUpdateItem.setRedPointVisible(hasNew);
        hasNewVersion = hasNew;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing on screen.
        if (resultCode != RESULT_OK) return;

        if (requestCode == relaySettingRequestCode) {
            String resDesc = IntentUtils.getStringExtra(data,"realyDesc");
            relayItem.setValueText(resDesc);
        } else if (requestCode == otaRequestCode) {
            // A RESULT_OK from the OTA screen clears the flag and red point, so a later tap shows
            // the already-latest toast until showVersion reports a new version again.
            hasNewVersion = false;
            hardwareUpdateItem.setRedPointVisible(false);
        }
    }

    @Override
    public void onUnbindSuccess() {
        // Unbinding ends this screen; the loading dialog opened in unbindDevice is closed here.
        showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
        dismissLoadingDialog();
        finish();
    }

    /**
     * On failure the screen stays open, so the user can retry from the dialog.
     */
    @Override
    public void onUnbindFailed() {
        showToast(com.lanmenix.iot.common.R.string.realme_camera_unbing_fail_and_retry);
        dismissLoadingDialog();
    }

    @Override
    public void showNetInfo(ArrayList<String> list) {
        dismissLoadingDialog();
        // Opens the web setting info screen by router path with the loaded list; the relay flag is
        // always false from this screen.
        ARouter.getInstance()
                .build("/aiot/WebSettingInfoActivity")
                .withStringArrayList("WEB_SETTING_INFO", list)
                .withBoolean("WEB_SETTING_RELAY", false)
                .navigation();
    }

    @Override
    public void showGroupDevices(List<RLGroupDeviceBean> beanList) {
        dismissLoadingDialog();
        // A group needs at least two devices to manage. With null, zero or one member the user
        // gets the minimum toast and no navigation; with two or more, the group screen opens with
        // this activity's extras.
        if(beanList == null||beanList.size() < 2){
            showToast(com.lanmenix.iot.common.R.string.realme_common_group_min);
            return;
        }
        startActivity(OutletGroupActivity.class, getIntent().getExtras());
    }

    @Override
    public void onGetGroupDevicesFailed(String errorCode, String errorMsg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        // Type 118 closes this screen. Type 119 carries a Device, as posted by the main
        // presenter's name sync, whose show name is copied into this screen's device and label.
        switch (message.getType()) {
            case 118:
                finish();
                break;
            case 119:
                // The local variable shadows the field, hence this.device below.
                Device device = (Device) (message.getData());
                this.device.setShowName(device.getShowName());
                deviceNameItem.setValueText(this.device.getShowName());
                break;
            default:
                break;
        }
    }

    private void showUnbindDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        // Title and message are set on each show, so the same dialog serves groups and single
        // devices.
        if(device.isGroup()){
            dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_tips));
            dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_group_desc));
        }else {
            dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
            dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));
        }
        // Confirming runs unbindDevice, which checks the network before showing the loading dialog
        // and asking the presenter to unbind.
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), () -> unbindDevice());
        dialog.setNoButton(getString(android.R.string.cancel), () -> dismissUnbindDialog());
        dialog.show();
    }

    private void unbindDevice() {
        if (isNetworkUnavailable()) return;
        showLoadingDialog();
        mPresenter.unbindDevice();
    }

    private void dismissUnbindDialog() {
        dialog.dismiss();
    }

    /**
     * Returns true when offline and shows the network error toast in that case, so callers just
     * return; false means proceed.
     */
    private boolean isNetworkUnavailable() {
        boolean isAvailable = NetworkUtil.isNetworkAvailable(OutletDeviceDetailActivity.this);
        if (!isAvailable) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !isAvailable;
    }
}
