/*
 * Per-device settings operations keyed by Device: unbinding with a callback, reset, share and
 * group managers, a connection check, model and id strings, and an RxJava Observable of status
 * strings.
 */
package com.lanmenix.aiot.contract.outlet.contract.setting;

import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.share.IDeviceShareManager;

import io.reactivex.Observable;

/**
 * Settings-page operations on one device; resetDevice takes no callback, unlike unbindDevice3.
 */
public interface IDeviceDetailModel {
    void unbindDevice3(Device device, IUnbindCallback callback);

    void resetDevice(Device device);

    IDeviceShareManager getDeviceShareManager(Device device);

    IGroupManager getGroupManager(Device device);

    boolean isDeviceConnected(Device device);

    String getDeviceModel(Device device);

    Observable<String> observeDeviceStatus(Device device);

    String getDeviceId(Device device);
}
