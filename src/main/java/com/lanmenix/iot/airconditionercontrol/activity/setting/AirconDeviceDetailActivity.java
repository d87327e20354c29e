/*
 * Shows the settings screen for an infrared air conditioner controller device. It reads the Device
 * from the launching intent, hands it to DeviceDetailPresenter, and fills its rows from presenter
 * queries and from the sub-device held in the shared AirConditionerConfig singleton. Most click
 * handlers first check connectivity, then either open another screen or ask the presenter to act
 * (OTA check, sharing, web settings lookup, unbind). Results come back through the
 * IDeviceDetailView callbacks, and event-bus messages close the screen or update the shown name.
 * The temperature unit is picked in a bottom dialog and saved to user info, and it is rolled back
 * in memory if the save fails.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.manager.accontrol.IotAirconManager;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.SelectBrandActivity;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.ItemBean;
import com.lanmenix.iot.airconditionercontrol.activity.setting.presenter.DeviceDetailPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.setting.view.IDeviceDetailView;
import com.lanmenix.iot.airconditionercontrol.activity.study.StudyListActivity;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.utils.AirconActivityUtils;
import com.lanmenix.iot.airconditionercontrol.utils.AirconKeyUtils;
import com.lanmenix.iot.airconditionercontrol.weight.BottomPushDialog;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AirconDeviceDetailActivity extends BaseActivity<DeviceDetailPresenter>
        implements IDeviceDetailView {
    private TitleView titleView;
    private ItemCommonLayout deviceNameItem;
    private ItemCommonToggleLayout lightToggleItem;
    private ItemCommonLayout shareItem;
    private ItemCommonLayout macAddressItem;
    private ItemCommonLayout hardwareUpdateItem;
    private ItemCommonLayout usingHelpItem;
    private ItemCommonLayout legalInfoItem;
    private ItemCommonLayout webSettingItem;
    private TextView unbindButton;
    private ItemCommonLayout airconItem;
    private ItemCommonLayout quickColdItem;
    private ItemCommonLayout sleepModeItem;
    private ItemCommonLayout keyLearnItem;
    private ItemCommonLayout temperUnitItem;
    /**
     * Passed when starting the OTA screen and matched in onActivityResult, so only a successful
     * return from that screen clears the update flag.
     */
    private final int requestCode = 102;
    private Device device;

    /**
     * 固件信息
     */
    private DfuFirmwareBeanRes firmwareInfo;
    /**
     * Set by setPowerState after the presenter's OTA check and cleared after a successful OTA
     * return; it decides whether tapping the hardware row starts OTA or only shows the "already
     * latest" toast.
     */
    private boolean hasNewFirmware;
    /**
     * Created lazily by showUnbindDialog and reused on later taps; cancelUnbind dismisses this
     * same instance.
     */
    CommonDialog dialog;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_device_detail;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        deviceNameItem = findViewById(R.id.il_device_name);
        shareItem = findViewById(R.id.il_device_share);
        macAddressItem = findViewById(R.id.il_mac_address);
        hardwareUpdateItem = findViewById(R.id.il_hardware_update);
        usingHelpItem = findViewById(R.id.il_using_help);
        legalInfoItem = findViewById(R.id.il_legal_information);
        webSettingItem = findViewById(R.id.il_web_setting);
        airconItem = findViewById(R.id.il_aircon);
        lightToggleItem = findViewById(R.id.il_light);
        unbindButton = findViewById(R.id.tv_unbind);
        quickColdItem = findViewById(R.id.il_mode_quick_cold);
        sleepModeItem = findViewById(R.id.il_mode_sleep);
        keyLearnItem = findViewById(R.id.il_key_learn);
        temperUnitItem = findViewById(R.id.il_temper_unit);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // Without a device the presenter and every refresh method below would work on null, so the
        // screen logs, closes, and skips the rest of setup.
        if (device == null) {
            LogUtil.debugCallerAndSave("device is null", LogPath.logDir);
            finish();
            return;
        }
        // The presenter needs the device before any of the refresh calls, because they read
        // sharing, ownership and status from it.
        mPresenter.setDevice(device);
        refreshOwnerControls();
        refreshDeviceInfo();
        refreshLightToggle();

        // The label comes from AirconKeyUtils.isCelsius, the same check that onUnitSaved uses to
        // relabel the row after a unit change.
        temperUnitItem.setValueText(getString(
                AirconKeyUtils.isCelsius()
                        ? R.string.realme_aircon_temper_unit
                        : R.string.realme_aircon_temper_unit_f));
    }

    private void refreshOwnerControls() {
        // When the presenter reports sharing enabled, the share and firmware rows are hidden and
        // renaming is disabled, with its arrow removed; otherwise an OTA check is started, and its
        // results arrive later through showFirmwareInfo and setPowerState.
        if (mPresenter.isShareEnabled()) {
            // 共享对象
            shareItem.setVisibility(View.GONE);
            hardwareUpdateItem.setVisibility(View.GONE);
            deviceNameItem.setEnabled(false);
            deviceNameItem.setArrowDrawable(0);
        } else {
            mPresenter.checkOtaUpdate();
        }
    }

    private void refreshDeviceInfo() {
        deviceNameItem.setValueText(device.getShowName());
        // The MAC address row shows whatever status text the presenter builds, not a value read
        // from the device here.
        macAddressItem.setValueText(mPresenter.getStatusText());
    }

    private void refreshLightToggle() {
        // The switch shows the inverse of isOwnerDevice, and onToggle passes the inverse of the
        // new switch state to setShareEnabled.
        lightToggleItem.setOpen(!mPresenter.isOwnerDevice());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every return to the screen, so a sub-device added elsewhere is reflected
        // here; only non-DIY sub-devices get their name shown and the arrow removed, while DIY
        // ones keep the arrow that leads to the study list.
        RlInfraredSubDevBean subDevBean = AirConditionerConfig.getInstance().subDev;
        if (subDevBean != null && !subDevBean.isDiySubDev()) {
            // 设置子设备名称
            airconItem.setValueText(subDevBean.getDevName());
            airconItem.setArrowDrawable(0);
        }
    }

    @Override
    public void initEvents() {
        deviceNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNetwork returns true when offline (after showing a toast), so each handler
                // stops before routing or calling the presenter.
                if (checkNetwork()) {
                    return;
                }
                // 设备重命名
                AIotRouterUtils.openSettingRename(device);
            }
        });

        lightToggleItem.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton view, boolean isOn) {
                if (checkNetwork()) {
                    // When offline the switch is flipped back, so it never shows a state that was
                    // not sent to the presenter.
                    lightToggleItem.setOpen(!isOn);
                    return;
                }
                mPresenter.setShareEnabled(!isOn);
            }
        });

        hardwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork()) {
                    return;
                }
                if (hasNewFirmware) {
                    AirconActivityUtils.startOta(AirconDeviceDetailActivity.this, device,
                            firmwareInfo, requestCode);
                } else {
                    showToast(com.lanmenix.iot.common.R.string.realme_common_already_last);
                }
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork()) {
                    return;
                }
                AirconActivityUtils.shareDevice(AirconDeviceDetailActivity.this, device);
            }
        });

        legalInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork()) {
                    return;
                }
                RouterUtils.openLegalInfo(device);
            }
        });

        // These handlers are method references; each method does its own sub-device and network
        // checks.
        airconItem.setOnClickListener(this::openStudyList);
        keyLearnItem.setOnClickListener(this::onKeyLearnClick);
        quickColdItem.setOnClickListener(this::onQuickColdClick);
        sleepModeItem.setOnClickListener(this::onSleepModeClick);
        temperUnitItem.setOnClickListener(this::onTemperUnitClick);

        usingHelpItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork()) {
                    return;
                }
                AirconActivityUtils.openAirconPage(AirconDeviceDetailActivity.this, device);
            }
        });
        webSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork()) {
                    return;
                }
                // The loading dialog stays up until showVersionList dismisses it after the
                // presenter returns the version list.
                showLoadingDialog();
                mPresenter.loadNetInfo();
            }
        });
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network check is made here; doUnbind checks only after the user confirms.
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

    private void openStudyList(View v) {
        // A missing sub-device is reported before connectivity, so the user sees the "add first"
        // toast even when offline.
        if (AirConditionerConfig.getInstance().subDev == null) {
            // 要先添加子设备
            showToast(R.string.realme_aircon_must_add);
            return;
        }

        if (checkNetwork()) {
            return;
        }

        RlInfraredSubDevBean subDevBean = AirConditionerConfig.getInstance().subDev;
        // 自建设备
        if (subDevBean != null && subDevBean.isDiySubDev()) {
            Bundle bundle = getIntent().getExtras();
            bundle.putSerializable("key_bean", AirConditionerConfig.getInstance().subDev);
            startActivity(StudyListActivity.class, bundle);
        }
    }

    private void onKeyLearnClick(View v) {
        showChangeAirconDialog();
    }

    private void onQuickColdClick(View v) {
        if (checkNetwork()) {
            return;
        }
        startActivity(QuickColdActivity.class, getIntent().getExtras());
    }

    private void onSleepModeClick(View v) {
        RlInfraredSubDevBean subDevBean = AirConditionerConfig.getInstance().subDev;
        if (subDevBean == null) {
            // 要先添加子设备
            showToast(R.string.realme_aircon_must_add);
            return;
        }
        // The checks run in order: a missing sub-device, then a DIY sub-device or the noneScreen
        // flag (not supported), then the network check.
        if (AirConditionerConfig.getInstance().subDev.isDiySubDev()
                || AirConditionerConfig.getInstance().noneScreen) {
            // 自建设备不支持
            showToast(R.string.realme_aircon_study_subdev_not_support);
            return;
        }

        if (checkNetwork()) {
            return;
        }
        startActivity(SleepModeActivity.class, getIntent().getExtras());
    }

    private void onTemperUnitClick(View v) {
        showTemperUnitDialog();
    }

    @Override
    public void showFirmwareInfo(DfuFirmwareBeanRes firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    @Override
    public void setPowerState(String powerState, boolean hasNewFirmware) {
        // Shows the presenter's status text and a red dot when a newer firmware exists.
        hardwareUpdateItem.setValueText(powerState);
        hardwareUpdateItem.setRedPointVisible(hasNewFirmware);
        this.hasNewFirmware = hasNewFirmware;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the red dot stays until an OTA run reports
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == this.requestCode) {
            hasNewFirmware = false;
            hardwareUpdateItem.setRedPointVisible(hasNewFirmware);
        }
    }

    @Override
    public void showProgress() {
        showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void hideProgress() {
        // Used as the unbind-failure callback; the screen stays open so the user can retry.
        showToast(com.lanmenix.iot.common.R.string.realme_common_device_detele_fail);
        dismissLoadingDialog();
    }

    @Override
    public void showVersionList(ArrayList<String> versionList) {
        // Closes the loading dialog opened by the web setting click before handing the versions to
        // the web settings page.
        dismissLoadingDialog();
        AirconActivityUtils.openWebSettings(versionList);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        switch (message.getType()) {
            // Type 118 closes the screen; type 119 carries a renamed Device whose name is copied
            // into the local device, so later routes use the new name as well.
            case 118:
                finish();
                break;
            case 119:
                // 设备名称已更新
                Device d = (Device) message.getData();
                device.setShowName(d.getShowName());
                deviceNameItem.setValueText(device.getShowName());
                break;
            default:
                break;
        }
    }

    private void showUnbindDialog() {
        // The buttons and text are set again on every show, but the dialog object itself is
        // created only once.
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }
        dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
        dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), () -> {
            doUnbind();
        });
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), () -> {
            cancelUnbind();
        });
        dialog.show();
    }

    private void doUnbind() {
        if (checkNetwork()) {
            return;
        }

        showLoadingDialog();
        // The outcome returns through showProgress on success or hideProgress on failure.
        mPresenter.unbindDevice();
    }

    private void cancelUnbind() {
        dialog.dismiss();
    }

    private void showChangeAirconDialog() {
        // A new dialog is built on every tap, and this local variable hides the unbind dialog
        // field.
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        dialog.setTitle(getString(R.string.realme_aircon_change_aircon));
        dialog.setMessage(getString(R.string.realme_aircon_change_aircon_tips));
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_sure), new CommonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // The dialog is dismissed first, so going offline only shows the toast and leaves
                // no dialog on screen.
                if (!checkNetwork()) {
                    // 选择控制空调的品牌
                    startActivity(SelectBrandActivity.class, getIntent().getExtras());
                }
            }
        });

        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), new CommonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean checkNetwork() {
        boolean connected = NetworkUtil.isNetworkAvailable(this);
        if (!connected) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }

        // The result is inverted: true means no network, matching the early-return pattern in the
        // callers.
        return !connected;
    }

    private void showTemperUnitDialog() {
        List<ItemBean> itemBeans = new ArrayList<>();

        String temperC = getString(com.lanmenix.iot.common.R.string.realme_common_temper_centigrade)
                + getString(R.string.realme_aircon_temper_unit);
        String temperF = getString(com.lanmenix.iot.common.R.string.realme_common_temper_fahrenheit)
                + getString(R.string.realme_aircon_temper_unit_f);
        // The Celsius label gets value 1 and the Fahrenheit label gets value 2; the chosen value
        // is written directly as the user's temperature unit.
        itemBeans.add(new ItemBean(temperC, 1));
        itemBeans.add(new ItemBean(temperF, 2));
        // Captured before any change, so onUnitSaved can restore this value if saving fails.
        int tempUnit = LibSDK.getUserInfo().getTempUnit();
        BottomPushDialog pushDialog = new BottomPushDialog(itemBeans, tempUnit);
        pushDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ItemBean mItemBean = (ItemBean) adapter.getData().get(position);
                UserInfoDomain userInfo = LibSDK.getUserInfo();
                // The in-memory user info changes before the save finishes. For example, if the
                // current unit is 1 and the user picks Fahrenheit, the unit becomes 2 and is
                // saved; on true the row is relabeled, the dialog closes and all functions are
                // notified; on false the unit returns to 1 and the dialog stays open.
                userInfo.setTempUnit(mItemBean.getValue());
                UserInfoDataSourceHelper.saveUserInfo(userInfo)
                        .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                        .subscribe((b) -> onUnitSaved(pushDialog, b));
            }

            private void onUnitSaved(BottomPushDialog pushDialog, Boolean result) throws Exception {
                if (result) {
                    temperUnitItem.setValueText(getString(AirconKeyUtils.isCelsius()
                            ? R.string.realme_aircon_temper_unit : R.string.realme_aircon_temper_unit_f));
                    pushDialog.dismiss();
                    // The aircon manager is told to refresh the device's functions, so the new
                    // unit takes effect beyond this screen.
                    IotAirconManager.getInstance().notifyAllFunctions(device);
                } else {
                    LibSDK.getUserInfo().setTempUnit(tempUnit);
                }
            }
        });

        pushDialog.show(getSupportFragmentManager(), "BD");
    }
}
