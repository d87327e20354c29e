/*
 * Supplies the device-detail model by passing each call, with the same Device, to the
 * OutletManager singleton and returning its result unchanged. It holds no state of its own, so
 * each answer reflects whatever OutletManager reports at the moment of the call.
 */
package com.lanmenix.iot.outlet.activity.setting.model;

import com.lanmenix.aiot.contract.outlet.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.share.IDeviceShareManager;

import io.reactivex.Observable;

public class DeviceDetailImpl implements IDeviceDetailModel {

    @Override
    public String getDeviceModel(Device device) {
        return OutletManager.getInstance().getDeviceModel(device);
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        return OutletManager.getInstance().isDeviceConnected(device);
    }

    @Override
    public void resetDevice(Device device) {
        OutletManager.getInstance().resetDevice(device);
    }

    @Override
    public IGroupManager getGroupManager(Device device) {
        return OutletManager.getInstance().getGroupManager(device);
    }

    @Override
    public Observable<String> observeDeviceStatus(Device device) {
        // Returns OutletManager's stream as is; nothing here subscribes to it, so subscribing and
        // disposing are up to the caller.
        return OutletManager.getInstance().observeDeviceStatus(device);
    }

    @Override
    public IDeviceShareManager getDeviceShareManager(Device device) {
        return OutletManager.getInstance().getDeviceShareManager(device);
    }

    @Override
    public String getDeviceId(Device device) {
        return OutletManager.getInstance().getDeviceId(device);
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback unbindCallback) {
        // The outcome of unbinding reaches the caller only through unbindCallback, since the
        // method itself returns nothing.
        OutletManager.getInstance().unbindDevice3(device,unbindCallback);
    }}
