/*
 * Backs the air conditioner's device detail screen, holding one Device and relaying between the
 * shared AirConditionerControlManager and the attached view. checkOtaUpdate turns the first OTA
 * record into a firmware bean and a power-state call on the view, unbindDevice runs a two-step
 * unbind whose outcome shows or hides progress, and loadNetInfo rebuilds a four-line network info
 * list each time the device status stream emits. Every other public method reads the device field,
 * so setDevice comes first. The OTA and unbind callbacks check isAttachView before touching the
 * view, while loadNetInfo and its handlers call getView directly and expect an attached view.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting.presenter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.setting.view.IDeviceDetailView;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IResultCallback;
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

/**
 * 类描述：空调详情页-设备详情页逻辑处理
 */
public class DeviceDetailPresenter extends BasePresenter<IDeviceDetailView> {

    private Device device;
    private final String timerKey = "sleep_mode_timer";
    /**
     * An OTA record whose upgradeType equals this value is marked as a forced upgrade in
     * checkOtaUpdate.
     */
    int forcedUpgradeType = 2;
    private AirConditionerControlManager controlManager;

    public DeviceDetailPresenter() {
        controlManager = AirConditionerControlManager.getInstance();
    }

    /**
     * 设置设备
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * 检查OTA升级
     */
    public void checkOtaUpdate() {
        // Only the first OtaInfoBean is read, so an empty list is dropped.
        controlManager.addOtaInfoCallback(device, new IDeviceOtaInfoCallback() {
            @Override
            public void onOtaInfoReceived(List<OtaInfoBean> infoBeans) {
                // The view check comes first because this callback can arrive after the view has
                // been detached.
                if (!isAttachView() || infoBeans.isEmpty()) {
                    return;
                }
                DfuFirmwareBeanRes dfuFirmwareModeRes = new DfuFirmwareBeanRes();
                dfuFirmwareModeRes.setDescription(infoBeans.get(0).getDesc());
                dfuFirmwareModeRes.setDeviceName(device.getName());
                // The file URL is filled from getDownloadingDesc of the OTA record.
                dfuFirmwareModeRes.setFileUrl(infoBeans.get(0).getDownloadingDesc());
                dfuFirmwareModeRes.setVersion(infoBeans.get(0).getVersion());
                dfuFirmwareModeRes.setId(device.getDeviceId());
                if (infoBeans.get(0).getUpgradeType() == forcedUpgradeType) {
                    dfuFirmwareModeRes.setForced(true);
                } else {
                    dfuFirmwareModeRes.setForced(false);
                }
                getView().showFirmwareInfo(dfuFirmwareModeRes);
                String currentVersion = infoBeans.get(0).getCurrentVersion();
                int state = infoBeans.get(0).getUpgradeStatus();
                // An upgradeStatus of 1 is passed to the view as true, any other status as false.
                getView().setPowerState(currentVersion, (state == 1));
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * 获取状态文字
     *
     * @return 状态文字
     */
    public String getStatusText() {
        return controlManager.getDeviceModel(device);
    }

    /**
     * 解除设备绑定
     */
    public void unbindDevice() {
        // First step of unbinding; only on success does linkDevice run the second step, and a
        // failure here just hides progress.
        controlManager.unbindDevice3(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                // Passes on the device given to this callback, not the field.
                linkDevice(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }

    private void linkDevice(Device device) {
        // Second step; its boolean result or error decides whether progress is shown or hidden.
        LinkDeviceManager.unbindDevice(device)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(isSuccess -> onLinkResult(device, isSuccess), error -> onLinkError(error));
    }

    private void onLinkResult(Device device, Boolean isSuccess) throws Exception {
        if (isSuccess) {
            // A true result posts event 118 with the device and then shows progress; false and
            // errors both only hide it.
            notifyLinked(device);
        } else {
            showUnlinkedState();
        }

    }

    private void onLinkError(Throwable error) throws Exception {
        showUnlinkedState();
    }

    private void notifyLinked(Device device) {
        EventBusHelper.post(118, device);
        if (isAttachView()) {
            getView().showProgress();
        }
    }

    private void showUnlinkedState() {
        if (isAttachView()) {
            getView().hideProgress();
        }
    }

    /**
     * 加载网络信息
     */
    public void loadNetInfo() {
        // Each emitted status string is treated as the Wi-Fi signal and rebuilds the whole list;
        // an error rebuilds it once with the signal unknown.
        controlManager.observeDeviceStatus(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(netInfo -> onNetInfoLoaded(netInfo), error -> onNetInfoError(error));
    }

    private void onNetInfoLoaded(String netInfo) throws Exception {
        getView().showVersionList(buildNetInfoItems(device.getDeviceId(), netInfo));
    }

    private void onNetInfoError(Throwable error) throws Exception {
        // A null signal makes buildNetInfoItems show the unknown text for the signal line.
        getView().showVersionList(buildNetInfoItems(device.getDeviceId(), null));
    }

    /**
     * Builds four "label@value" lines in the order signal, IP address, timezone, device ID,
     * filling null or empty values with the unknown string.
     */
    private ArrayList<String> buildNetInfoItems(String devId, String wifiSignal) {
        Map<String, String> netInfo = AirConditionerControlManager.getInstance().getDeviceExtras(device);
        String wifiIP = netInfo.get("NET_INFO_ADDRESS");
        String timezone = netInfo.get("NET_INFO_TIMEZONE");
        // A value containing a minus sign is read as dBm, any other as a percentage: "-60" becomes
        // "-60dBm", "80" becomes "80%"; null or empty stays null.
        String signal = TextUtils.isEmpty(wifiSignal) ? null : (wifiSignal.contains("-") ? wifiSignal + "dBm" : wifiSignal + "%");

        Resources resources = getView().getContext().getResources();
        String unknown = resources.getString(R.string.realme_camera_web_setting_unknown);
        ArrayList<String> items = new ArrayList<>();
        items.add(resources.getString(R.string.realme_camera_web_setting_wifi_signal) + "@" + (TextUtils.isEmpty(signal) ? unknown : signal));
        items.add(resources.getString(R.string.realme_camera_web_setting_ip_addr) + "@" + (TextUtils.isEmpty(wifiIP) ? unknown : wifiIP));
        items.add(resources.getString(R.string.realme_camera_web_setting_timezone) + "@" + (TextUtils.isEmpty(timezone) ? unknown : timezone));
        items.add(resources.getString(R.string.realme_camera_web_setting_dev_id) + "@" + (TextUtils.isEmpty(devId) ? unknown : devId));

        return items;
    }

    public boolean isOwnerDevice() {
        // Returns the control manager's isLocked result for the device.
        return controlManager.getControlManager(device).isLocked(device);
    }

    /**
     * 设置是否开启分享
     */
    public void setShareEnabled(boolean enabled) {
        // Hands enabled to setPower on the device's control manager; both callbacks are empty, so
        // the caller gets no success or failure.
        controlManager.getControlManager(device).setPower(device, enabled, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 是否开启分享
     */
    public boolean isShareEnabled() {
        // Answers from the device's share manager at call time; nothing is cached here.
        return controlManager.getDeviceShareManager(device).isShared(device);
    }
}
