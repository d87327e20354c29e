/*
 * Drives the outlet main screen for one device, which setDevice must supply before any other call
 * because every method reads it. Status queries go to the outlet model, the device detail model or
 * OutletManager, while power changes and OTA lookups report to the attached IOutletMainView.
 * Virtual devices count as always connected, get immediate power feedback and skip name syncing.
 * Name syncing for shared devices posts event 119 with the device whatever the rename outcome.
 */
package com.lanmenix.iot.outlet.activity.main.presenter;

import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.aiot.contract.outlet.contract.IOutletModel;
import com.lanmenix.aiot.contract.outlet.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.outlet.activity.main.model.OutletModelImpl;
import com.lanmenix.iot.outlet.activity.main.view.IOutletMainView;
import com.lanmenix.iot.outlet.activity.setting.model.DeviceDetailImpl;

public class OutletMainPresenter extends BasePresenter<IOutletMainView> {

    private Device device;
    private IOutletModel outletModel = new OutletModelImpl();
    private IDeviceDetailModel deviceDetailModel = new DeviceDetailImpl();

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Returns the model's channel count for the device, not a status value.
     */
    public int getStatusCode() {
        return outletModel.getChannelCount(device);
    }

    public boolean isPowerOn(){
        return OutletManager.getInstance().isDevicePowerOn(device);
    }

    public ContractConstantData.RelayStatysType getRelayStatus(){
        return outletModel.getRelayStatus(device);
    }

    /**
     * A virtual device gets the view updated right away; the power command below is sent in every
     * case, with no callback.
     */
    public void setPowerOn(boolean on){
        if (device.isVirtual()) {
            if (on) {
                getView().showPowerOn();
            } else {
                getView().showPowerOff();
            }
        }
        OutletManager.getInstance().turnDevicePowerOn(device,on,null);
    }

    public boolean isConnected(){
        if(device.isVirtual()) {
            return true;
        }
        return deviceDetailModel.isDeviceConnected(device);
    }

    /**
     * Reports the model's relay-on state for the device.
     */
    public boolean isFeatureSupported(){
        return outletModel.isRelayOn(device);
    }

    /**
     * The result is converted by ioToMainConverter and bound to the view's lifecycle owner; errors
     * are only printed, so the view gets no call on failure.
     */
    public void fetchOtaInfo() {
        AIotManager.getSharedInstance().getDeviceOTAInfo(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(res -> onOtaInfo(res), Throwable::printStackTrace);
    }

    private void onOtaInfo(DfuFirmwareBeanRes res) throws Exception {
        getView().showOtaInfo(res, res.isHasNewVersion());
    }

    public boolean isShared() {
        return outletModel.getDeviceShareManager(device).isShared(device);
    }

    public void syncShowName() {
        if(device.isVirtual()) {
            return;
        }

        if (isShared()) {
            // 如果当前是分享的设备，判断备注名称与昵称是否一致，不一致时同步
            String deviceId = deviceDetailModel.getDeviceId(device);
            // Nothing to sync when the shown name already equals the ID from the detail model.
            if (device.getShowName().equals(deviceId)) {
                return;
            }

            // Renames by MAC to the device ID. Whether the request succeeds or fails, the local
            // show name is set to the ID and stored (saveDevice on success, saveDeviceDomain on
            // failure), then event 119 is posted. Both paths return early once the view is
            // detached.
            DeviceApiHelper.renameDevice(device.getMac(), deviceId)
                    .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            if(!isAttachView()) return;

                            device.setShowName(deviceId);
                            DeviceHelper.saveDevice(getView().getContext(), device);
                            EventBusHelper.post(119, device);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            if(!isAttachView()) return;

                            device.setShowName(deviceId);
                            DeviceHelper.saveDeviceDomain(getView().getContext(), device, true, 0);
                            EventBusHelper.post(119, device);
                        }
                    });
        }
    }

    private static class IgnoreResultCallback implements IResultCallback {
       @Override
       public void onSuccess() {
       }

       @Override
       public void onFailure(String errorCode, String errorMsg) {
       }
    }
}
