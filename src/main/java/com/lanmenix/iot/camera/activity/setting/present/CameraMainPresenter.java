/*
 * Holds the device settings for the camera's main screen. bindDevice must be called first: it
 * stores the Device, gets the settings contract from CameraSettingManager and registers the device
 * with CameraManager's listenStatus. checkFirmwareUpdate fetches OTA info off the main thread and
 * hands it to the view. syncDeviceName copies the model's device name to the server, but only for
 * shared devices.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import com.lanmenix.aiot.contract.camera.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.activity.setting.view.ICameraMainView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;

public class CameraMainPresenter extends BasePresenter<ICameraMainView> {

    private int mode = 1;
    private IDeviceDetailModel deviceModel;

    private Device device;

    public void bindDevice(Device device) {
        this.device = device;
        deviceModel = CameraSettingManager.getCameraSettingContract(device);
        CameraManager.getInstance().listenStatus(this.device,null);
    }


    public void checkFirmwareUpdate(){
        // The first converter moves the work to an IO thread and delivers the result on the main
        // thread. The subscription ends with the view's lifecycle, and errors are only printed.
        AIotManager.getCommonManager().getDeviceOTAInfo(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(this::onFirmwareInfo, Throwable::printStackTrace);
    }

    private void onFirmwareInfo(DfuFirmwareBeanRes firmwareBundle) throws Exception {
        // Passes the bundle itself together with its new-version flag.
        getView().updateFirmware(firmwareBundle, firmwareBundle.isHasNewVersion());
    }


    /**
     * 同步设备名
     */
    public void syncDeviceName() {
        IDeviceShareManager deviceShareManager = CameraManager.getInstance().getDeviceShareManager(device);
        // Nothing happens unless a share manager exists and reports the device as shared.
        if (deviceShareManager != null && deviceShareManager.isShared(device)) {
            final String deviceName = deviceModel.getDeviceName();
            // When the local show name already equals the model's name, no request is made;
            // getShowName is dereferenced, so it must not be null.
            if (!device.getShowName().equals(deviceName)) {
                DeviceApiHelper.renameDevice(device.getMac(), deviceName).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object res) {
                        // On success the new name is saved locally and event 119 is posted.
                        device.setShowName(deviceName);
                        DeviceHelper.saveDevice(getView().getContext(), device);
                        EventBusHelper.post(119, device);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // On failure the local name is still changed and event 119 is still
                        // posted, but the device is saved through saveDeviceDomain with true and 0
                        // rather than saveDevice.
                        device.setShowName(deviceName);
                        DeviceHelper.saveDeviceDomain(getView().getContext(), device, true, 0);
                        EventBusHelper.post(119, device);
                    }
                });
            }
        }
    }
}
