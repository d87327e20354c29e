/*
 * Drives a settings screen for one bound device. It fetches OTA firmware info and the version to
 * show, and it streams network status into label@value rows. It also runs a two-stage unbind: the
 * first call asks for the unbind, then LinkDeviceManager confirms it before anything is reported.
 * bindDevice must run first, because every public method reads the device or commonManager it
 * sets. Results reach the screen only through IDeviceDetailView. The OTA and unbind results check
 * isAttachView first, so replies that arrive after the view detaches are dropped.
 */
package com.lanmenix.iot.cleanrobot.activity.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceDetailPresenter extends BasePresenter<IDeviceDetailView> {
    private IAIotCommonManager commonManager;
    private Device device;
    private boolean loaded;
    /**
     * An entry whose upgrade type equals this value gives forced true; any other value gives
     * forced false.
     */
    int forceUpgradeType = 2;
    /**
     * Passed unchanged as the OTA battery value of each firmware info built in loadOtaInfo.
     */
    private final int otaBatteryLevel = 25;

    /**
     * Must be called before any other method. Calling it again reassigns both the device and
     * commonManager.
     */
    public void bindDevice(Device device) {
        this.device = device;
        commonManager = AIotManager.getCommonManager();
    }

    public void loadOtaInfo() {
        // Results arrive later through this callback. onError does nothing, so a failed request
        // leaves the view as it was.
        commonManager.addOtaInfoCallback(device, new IDeviceOtaInfoCallback() {
            @Override
            public void onError(String s, String s1) {
            }

            @Override
            public void onOtaInfoReceived(List<OtaInfoBean> beans) {

                if (!isAttachView() || beans.isEmpty())
                    return;

                // This is the fallback when no entry has status 1. An empty list has already
                // returned above.
                OtaInfoBean bean = beans.get(0);

                // Prefer the first entry whose upgrade status is 1
                for (OtaInfoBean ot : beans) {
                    if (ot.getUpgradeStatus() == 1) {
                        bean = ot;
                        break;
                    }
                }

                DfuFirmwareBeanRes firmwareBeanRes = new DfuFirmwareBeanRes();
                firmwareBeanRes.setDescription(bean.getDesc());
                firmwareBeanRes.setDeviceName(device.getName());
                firmwareBeanRes.setFileUrl(bean.getDownloadingDesc());
                firmwareBeanRes.setVersion(bean.getVersion());
                firmwareBeanRes.setId(device.getDeviceId());
                firmwareBeanRes.setOtaBattery(otaBatteryLevel);
                // Example: upgradeType 2 gives forced true, and upgradeType 1 gives forced false.
                if (bean.getUpgradeType() == forceUpgradeType) {
                    firmwareBeanRes.setForced(true);
                } else {
                    firmwareBeanRes.setForced(false);
                }
                getView().showFirmwareInfo(firmwareBeanRes);

                String currentVersion = bean.getCurrentVersion();
                String targetVersion = bean.getVersion();
                // Example: with entries [status 0 at v1.0, status 1 at v2.0], the second is chosen
                // and v2.0 is shown with needUpgrade true. Without a status-1 entry, the first
                // entry's current version is shown with false.
                if (bean.getUpgradeStatus() == 1) {
                    getView().showVersion(targetVersion, true);
                } else {
                    getView().showVersion(currentVersion, false);
                }
            }
        });
    }

    /**
     * Returns the model string commonManager reports for the bound device, not a value from the
     * OTA info.
     */
    public String getCurrentVersion() {
        return commonManager.getDeviceModel(device);
    }

    /**
     * Success is not reported straight away: queryLinkState confirms it and then chooses between
     * the success and failure views.
     */
    public void unbindCleanRobot() {
        CleanRobotManager.getInstance().unbindRobot(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                queryLinkState(device);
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
     * Same flow as unbindCleanRobot, but the unbind starts through commonManager.unbindDevice3.
     */
    public void unbindDevice() {
        commonManager.unbindDevice3(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                queryLinkState(device);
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
     * 查询设备绑定状态接口
     */
    private void queryLinkState(Device device) {
        // While a view is attached, the subscription is tied to the view's lifecycle owner, so it
        // is disposed along with that lifecycle.
        LinkDeviceManager.unbindDevice(device)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(linked -> {
                    onLinkStateResult(device, linked);
                }, throwable -> {
                    onLinkStateError(throwable);
                });
    }

    /**
     * True posts the unbind event and shows success. False shows failure, which is the same
     * outcome as a stream error.
     */
    private void onLinkStateResult(Device device, Boolean linked) throws Exception {
        if (linked) {
            onUnbindSuccess(device);
        } else {
            notifyUnbindFailed();
        }
    }

    private void onLinkStateError(Throwable throwable) throws Exception {
        notifyUnbindFailed();
    }

    private void onUnbindSuccess(Device device) {
        // Posted before the view check, so the event goes out even when no view is attached.
        EventBusHelper.post(118, device);
        if (isAttachView()) {
            getView().showUnbindSuccess();
        }
    }

    private void notifyUnbindFailed() {
        if (isAttachView()) {
            getView().showUnbindFailure();
        }
    }

    /**
     * Needs an attached view at call time, since getLifecycleOwner is read without an isAttachView
     * check. Each status emission rebuilds the whole row list.
     */
    public void loadNetworkInfo() {
        loaded = true;
        commonManager.observeDeviceStatus(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(signal -> {
                    onSignalLoaded(signal);
                }, throwable -> {
                    onSignalError(throwable);
                });
    }

    private void onSignalLoaded(String signal) throws Exception {
        getView().showDeviceInfo(buildDeviceInfo(device.getDeviceId(), signal));
    }

    /**
     * On error the rows are still shown, and the signal row falls back to the unknown text.
     */
    private void onSignalError(Throwable throwable) throws Exception {
        getView().showDeviceInfo(buildDeviceInfo(device.getDeviceId(), null));
    }

    /**
     * Returns four rows in a fixed order: signal, IP address, timezone, device id. Each row uses
     * the localized unknown text when its value is null or empty. A null extras map leaves both IP
     * and timezone unknown.
     */
    private ArrayList<String> buildDeviceInfo(String deviceId, String signal) {
        Map<String, String> extras = commonManager.getDeviceExtras(device);
        String ip = null;
        String zone = null;
        if (extras != null) {
            ip = extras.get("NET_INFO_ADDRESS");
            zone = extras.get("NET_INFO_TIMEZONE");
        }
        String wifiSignal = null;
        if (!TextUtils.isEmpty(signal)) {
            // A minus sign is read as a dBm reading and anything else as a percentage: "-55"
            // becomes "-55dBm" and "80" becomes "80%".
            if (signal.contains("-")) {
                wifiSignal = signal + "dBm";
            } else {
                wifiSignal = signal + "%";
            }
        }

        Resources resources = getView().getContext().getResources();
        String unknow = resources.getString(R.string.realme_camera_web_setting_unknown);
        ArrayList<String> deviceInfo = new ArrayList<>();
        // The @ separates the localized label from its value inside each row string.
        deviceInfo.add(resources.getString(R.string.realme_camera_web_setting_wifi_signal)
                + "@" + (TextUtils.isEmpty(wifiSignal) ? unknow : wifiSignal));
        deviceInfo.add(resources.getString(R.string.realme_camera_web_setting_ip_addr)
                + "@" + (TextUtils.isEmpty(ip) ? unknow : ip));
        deviceInfo.add(resources.getString(R.string.realme_camera_web_setting_timezone)
                + "@" + (TextUtils.isEmpty(zone) ? unknow : zone));
        deviceInfo.add(resources.getString(R.string.realme_camera_web_setting_dev_id)
                + "@" + (TextUtils.isEmpty(deviceId) ? unknow : deviceId));
        return deviceInfo;
    }

    public boolean isDeviceShared() {
        return commonManager.getDeviceShareManager(device).isShared(device);
    }

    public void forwardIntent(Intent it) {
        IRNPanelManager panelManager = CleanRobotManager.getInstance().getPanelManager(device);
        // Without a panel manager for this device, the intent is dropped.
        if (panelManager != null) {
            panelManager.handlePanelIntent(device, it);
        }
    }
}
