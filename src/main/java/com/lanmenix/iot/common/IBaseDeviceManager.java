/*
 * Minimal device-manager contract: ask whether a device is connected, start a connection that
 * reports through a callback, and disconnect with an unbind callback.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IBaseDeviceManager<D extends Device> {
    boolean isDeviceConnected(D device);

    boolean connectDevice(D device, IConnectCallback connectCallback);

    void disconnectDevice2(D device, IUnbindCallback unbindCallback);
}
