/*
 * Drives an air purifier's device detail screen. It loads firmware update info and network info
 * for the device, unbinds the device, and reads or sets four device switches, and it reports each
 * result to the attached IDeviceDetailView. setDevice must be called first, because it stores the
 * device and the common manager that the other methods rely on. Unbinding runs in two stages: the
 * common manager's unbind, then a LinkDeviceManager unlink whose boolean result decides between
 * success and failure. Most asynchronous callbacks check isAttachView before touching the view;
 * loadDeviceInfo and onPowerChanged call getView directly.
 */
package com.lanmenix.aiot.airpurifier.ui.setting;

import android.content.res.Resources;
import android.text.TextUtils;

import com.heytap.nearx.uikit.widget.preference.NearSwitchLoadingPreference;
import com.lanmenix.aiot.airpurifier.ui.BaseAirPurifierPresenter;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierControlManager;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.airpurifier.AirPurifierManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceDetailPresenter extends BaseAirPurifierPresenter<IDeviceDetailView> {

    /**
     * Upgrade type value that loadOtaInfo compares against to mark firmware as a forced upgrade.
     */
    int forcedUpgradeType = 2;
    private Device device;
    private IAIotCommonManager commonManager;

    /**
     * Must run before any other method; until then both device and commonManager are null.
     */
    public void setDevice(Device device) {
        this.device = device;
        commonManager = AIotManager.getCommonManager();
    }

    /**
     * Obtain the version of the current device
     */
    public void loadOtaInfo() {
        // The callback is registered with the common manager and the view changes only when
        // onOtaInfoReceived runs.
        commonManager.addOtaInfoCallback(device, new IDeviceOtaInfoCallback() {

            @Override
            public void onOtaInfoReceived(List<OtaInfoBean> otaInfoBeans) {
                // A detached view or an empty list leaves the screen unchanged.
                if (!isAttachView() || otaInfoBeans.isEmpty()) {
                    return;
                }
                // Uses the first entry with upgrade status 1, otherwise the first entry. An empty
                // list has already returned above.
                OtaInfoBean otaInfoBean = otaInfoBeans.get(0);
                for (OtaInfoBean oib : otaInfoBeans) {
                    if (oib.getUpgradeStatus() == 1) {
                        otaInfoBean = oib;
                        break;
                    }
                }
                DfuFirmwareBeanRes firmwareBeanRes = new DfuFirmwareBeanRes();
                firmwareBeanRes.setDescription(otaInfoBean.getDesc());
                firmwareBeanRes.setDeviceName(device.getName());
                firmwareBeanRes.setFileUrl(otaInfoBean.getDownloadingDesc());
                firmwareBeanRes.setVersion(otaInfoBean.getVersion());
                firmwareBeanRes.setId(device.getDeviceId());
                //2 - force upgrade
                if (otaInfoBean.getUpgradeType() == forcedUpgradeType) {
                    firmwareBeanRes.setForced(true);
                } else {
                    firmwareBeanRes.setForced(false);
                }

                getView().showFirmwareInfo(firmwareBeanRes);

                String currVersion = otaInfoBean.getCurrentVersion();
                String lastVersion = otaInfoBean.getVersion();

                // Upgrade status 1 shows the available version flagged as new; any other status
                // shows the installed version with hasNew false.
                if (otaInfoBean.getUpgradeStatus() == 1) {
                    getView().showVersion(lastVersion, true);
                } else {
                    getView().showVersion(currVersion, false);
                }
            }

            // Errors are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

    }

    /**
     * Reads the device model from the common manager; it is not derived locally.
     */
    public String getDeviceKey() {
        return commonManager.getDeviceModel(device);
    }

    /**
     * Unbinding equipment
     */
    public void unbindDevice() {
        // First stage of unbinding. On success, unlinkDevice runs with the device the callback
        // supplies. On failure, the view is told only if it is still attached.
        commonManager.unbindDevice3(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device camera) {
                unlinkDevice(camera);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (isAttachView()) {
                    getView().showUnbindFailure();
                }
            }
        });
    }

    /**
     * The unlink result goes to onUnlinkResult and any error goes to onUnlinkError, so every
     * outcome ends in onUnbindSuccess or onUnbindFailure.
     */
    private void unlinkDevice(Device device) {
        // While a view is attached, the subscription is tied to the view's lifecycle owner, so
        // results that arrive after that lifecycle ends are not delivered.
        LinkDeviceManager.unbindDevice(device).as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(s -> onUnlinkResult(device, s), throwable -> onUnlinkError(throwable));
    }

    /**
     * True means the unlink succeeded; false is treated the same as an error.
     */
    private void onUnlinkResult(Device device, Boolean result) throws Exception {
        if (result) {
            onUnbindSuccess(device);
        } else {
            onUnbindFailure();
        }
    }

    private void onUnlinkError(Throwable throwable) throws Exception {
        onUnbindFailure();
    }

    /**
     * The event-bus post with code 118 happens even when no view is attached. Only the view
     * notification depends on attachment.
     */
    private void onUnbindSuccess(Device device) {
        EventBusHelper.post(118, device);
        if (isAttachView()) {
            getView().onDeviceRemoved();
        }
    }

    private void onUnbindFailure() {
        if (isAttachView()) {
            getView().showUnbindFailure();
        }
    }


    /**
     * Load device info
     */
    public void loadDeviceInfo() {
        // Status is observed off the main thread and delivered on it, and it is disposed with the
        // view's lifecycle. getView is called without an attachment check, so a view must be
        // attached. Each emitted signal string rebuilds the info rows, and an error rebuilds them
        // with the signal shown as unknown.
        commonManager.observeDeviceStatus(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(this.getView().getLifecycleOwner()))
                .subscribe(s -> showDeviceInfo(s), throwable -> onDeviceInfoError(throwable));
    }

    private void showDeviceInfo(String signal) throws Exception {
        getView().showDeviceInfoItems(buildDeviceInfoItems(device.getDeviceId(), signal));
    }

    /**
     * The error is dropped, and the rows are rebuilt with a null signal, which displays as the
     * unknown string.
     */
    private void onDeviceInfoError(Throwable throwable) throws Exception {
        getView().showDeviceInfoItems(buildDeviceInfoItems(device.getDeviceId(), null));
    }

    /**
     * Builds four "label@value" rows in a fixed order: Wi-Fi signal, IP address, time zone, device
     * ID. Null or empty values become the unknown string. Address and time zone come from the
     * device extras, and both are unknown when the extras map is null.
     */
    private ArrayList<String> buildDeviceInfoItems(String deviceId, String strength) {
        String address = null;
        String timeZone = null;
        Map<String, String> extras = commonManager.getDeviceExtras(device);
        if (extras != null) {
            address = extras.get("NET_INFO_ADDRESS");
            timeZone = extras.get("NET_INFO_TIMEZONE");
        }

        // A value containing a minus sign is treated as dBm and any other value as a percentage.
        // For example, "-62" becomes "-62dBm" and "80" becomes "80%".
        if (!TextUtils.isEmpty(strength)) {
            if (strength.contains("-")) {
                strength = strength + "dBm";
            } else {
                strength = strength + "%";
            }
        }

        // Uses the view's context, so this fails if no view is attached.
        Resources res = getView().getContext().getResources();
        final String UNKNOWN = res.getString(R.string.realme_camera_web_setting_unknown);

        ArrayList<String> items = new ArrayList<>();
        items.add(res.getString(R.string.realme_camera_web_setting_wifi_signal) + "@" + (TextUtils.isEmpty(strength) ? UNKNOWN : strength));
        items.add(res.getString(R.string.realme_camera_web_setting_ip_addr) + "@" + (TextUtils.isEmpty(address) ? UNKNOWN : address));
        items.add(res.getString(R.string.realme_camera_web_setting_timezone) + "@" + (TextUtils.isEmpty(timeZone) ? UNKNOWN : timeZone));
        items.add(res.getString(R.string.realme_camera_web_setting_dev_id) + "@" + (TextUtils.isEmpty(deviceId) ? UNKNOWN : deviceId));

        return items;
    }

    /**
     * check device is shared
     */
    public boolean isDeviceShared() {
        // Asks the device's share manager whether this device is shared.
        return commonManager.getDeviceShareManager(device).isShared(device);
    }

    /**
     * Sets the buzzer state. The preference is expected to already show isOpen while loading. With
     * no control manager, or when the call fails, loading stops and the preference reverts to
     * !isOpen. Success only stops loading. If the view detaches before the callback runs, loading
     * is never stopped.
     */
    public void setSwitchState(NearSwitchLoadingPreference switch_state, boolean isOpen) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(device);
        if (deviceManager == null) {
            switch_state.stopLoading();
            switch_state.setChecked(!isOpen);
            return;
        }

        deviceManager.setBuzzerOn(device, isOpen, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                getView().showSwitchError();
                switch_state.stopLoading();
                switch_state.setChecked(!isOpen);
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                switch_state.stopLoading();
            }
        });
    }

    /**
     * The control manager is looked up by the stored device but queried with the parameter device.
     * With no manager, the method reports off.
     */
    public boolean isSwitchStateOn(Device device) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (deviceManager == null) {
            return false;
        }

        return deviceManager.isBuzzerOn(device);
    }


    /**
     * Sets the display state, with the same loading and revert handling as setSwitchState.
     */
    public void setSwitchOption(NearSwitchLoadingPreference switch_option, boolean isOpen) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(device);
        if (deviceManager == null) {
            switch_option.stopLoading();
            switch_option.setChecked(!isOpen);
            return;
        }

        deviceManager.setDisplayOn(device, isOpen, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                getView().showSwitchError();
                switch_option.stopLoading();
                switch_option.setChecked(!isOpen);
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                switch_option.stopLoading();
            }
        });
    }

    /**
     * Returns false when no control manager exists for the stored device.
     */
    public boolean isSwitchOptionOn(Device device) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (deviceManager == null) {
            return false;
        }

        return deviceManager.isDisplayOn(device);
    }

    /**
     * Sends the switch-mode state, with the same loading and revert handling as setSwitchState.
     */
    public void setSwitchMode(NearSwitchLoadingPreference switch_mode, boolean isOpen) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(device);
        if (deviceManager == null) {
            switch_mode.stopLoading();
            switch_mode.setChecked(!isOpen);
            return;
        }

        deviceManager.setSwitchMode(device, isOpen, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                getView().showSwitchError();
                switch_mode.stopLoading();
                switch_mode.setChecked(!isOpen);
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                switch_mode.stopLoading();
            }
        });
    }

    /**
     * Returns false when no control manager exists.
     */
    public boolean isSwitchModeOn(Device device) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (deviceManager == null) {
            return false;
        }

        return deviceManager.isSwitchModeOn(device);
    }

    /**
     * Sends the switch-feature state, with the same loading and revert handling as setSwitchState.
     */
    public void setSwitchFeature(NearSwitchLoadingPreference switch_feature, boolean isOpen) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(device);
        if (deviceManager == null) {
            switch_feature.stopLoading();
            switch_feature.setChecked(!isOpen);
            return;
        }

        deviceManager.setSwitchFeature(device, isOpen, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) {
                    return;
                }
                getView().showSwitchError();
                switch_feature.stopLoading();
                switch_feature.setChecked(!isOpen);
            }

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                switch_feature.stopLoading();
            }
        });
    }

    /**
     * Unlike the other switch readers, this returns true when no control manager exists.
     */
    public boolean isSwitchFeatureOn(Device device) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (deviceManager == null) {
            return true;
        }

        return deviceManager.isSwitchFeatureOn(device);
    }

    /**
     * The control manager is only checked for existence, and the power state itself comes from the
     * common manager. With no manager, the method returns false.
     */
    public boolean isPowerOn(Device device) {
        IAirPurifierControlManager deviceManager = AirPurifierManager.getInstance().getControlManager(this.device);
        if (deviceManager == null) {
            return false;
        }

        return commonManager.isDevicePowerOn(device);
    }

    /**
     * Connection state comes from AirPurifierManager, not from the common manager.
     */
    public boolean isDeviceConnected2(Device device) {
        return AirPurifierManager.getInstance().isDeviceConnected(device);
    }

	/**
	 * The argument is ignored, and the power state is re-read from the common manager. There is no
	 * attachment check, unlike onFilterChanged.
	 */
	@Override
    public void onPowerChanged(boolean isPowerOn) {
        getView().showPowerState(commonManager.isDevicePowerOn(device));
    }

    /**
     * A filter change only refreshes the power display, and the percentage is not used.
     */
    @Override
    public void onFilterChanged(int percentage) {
        if (!isAttachView()) {
            return;
        }
        onPowerChanged(commonManager.isDevicePowerOn(device));
    }



}
