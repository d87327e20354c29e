/*
 * Supports the device detail screen: firmware info, online state, device model, storage capacity,
 * the cloud flag and unbinding. bindDevice stores the Device and its settings contract, and the
 * getters need it to have run. Unbinding has two stages: CameraManager.unbindDevice3 and then
 * LinkDeviceManager.unbindDevice. A true result posts event 118 and shows loading, while a failed
 * first stage, a false result or an error each show a load error, but only while a view is
 * attached.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.ICameraSettingContract;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.activity.setting.view.IDeviceDetailView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;

public class DeviceDetailPresenter extends BasePresenter<IDeviceDetailView> {
    private Device device;
    private ICameraSettingContract model;

    public void bindDevice(Device device) {
        this.device = device;
        model = CameraSettingManager.getCameraSettingContract(device);
    }

    /**
     * The model is null before bindDevice runs, or if CameraSettingManager returned null; the
     * model-backed getters would throw in that case.
     */
    public boolean isModelBound() {
        return model != null;
    }

    public void loadFirmwareInfo() {
        AIotManager.getCommonManager().getDeviceOTAInfo(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(this::onFirmwareInfo, Throwable::printStackTrace);
    }

    private void onFirmwareInfo(DfuFirmwareBeanRes firmwareBundle) throws Exception {
        // The view gets the whole bundle first, then the current version text and the new-version
        // flag separately.
        getView().showFirmware(firmwareBundle);
        String versionName = firmwareBundle.getCurrentVersion();
        boolean hasNewVersion = firmwareBundle.isHasNewVersion();
        getView().setItemState(versionName, hasNewVersion);
    }


    public boolean isActive() {
        return model.isOnline();
    }

    public String getSerial() {
        return model.getDeviceModel();
    }

    public void setPowerSwitch(boolean on) {
        // Both callbacks are empty, so the result of the switch is not reported.
        model.setDetailOption(on, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    public void unbindDevice() {
        // The first stage; its callbacks can arrive after the view has detached, which is why
        // every view call below checks isAttachView.
        CameraManager.getInstance().unbindDevice3(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                onUnbindConfirmed(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (isAttachView()) {
                    getView().showLoadError();
                }
            }
        });
    }

    /**
     * While a view is attached, the subscription is tied to the view's lifecycle.
     */
    private void onUnbindConfirmed(Device device) {
        LinkDeviceManager.unbindDevice(device)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(result -> onUnbindResult(device, result), this::onUnbindError);
    }

    private void onUnbindResult(Device device, Boolean result) throws Exception {
        // The Boolean is unboxed here: true goes to the success path, and false goes to the same
        // path as a stream error.
        if (result) {
            onUnbindSuccess(device);
        } else {
            onUnbindFailed();
        }
    }

    private void onUnbindError(Throwable throwable) throws Exception {
        onUnbindFailed();
    }

    private void onUnbindSuccess(Device device) {
        // The event is posted even when no view is attached, and only the loading state depends on
        // the view.
        EventBusHelper.post(118, device);
        if (isAttachView()) {
            getView().showLoading();
        }
    }

    private void onUnbindFailed() {
        if (isAttachView()) {
            getView().showLoadError();
        }
    }

    public int getSettingValue() {
        // Returns the model's storage capacity.
        return model.getStorageCapacity();
    }

    public boolean isEnabled() {
        return model.isCloudEnabled();
    }

    public void setEnabled(boolean enabled) {
        // As in setPowerSwitch, the result is discarded.
        model.setCloudEnabled(enabled, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    public void setResultCallback(IResultCallback resultCallback) {
        model.fetchCloudState(resultCallback);
    }
}
