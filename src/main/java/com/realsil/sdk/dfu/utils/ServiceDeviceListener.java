/*
 * Bond-state listener for a DfuServiceProxy: a bond change on the device whose address the proxy
 * holds goes to handleConnected, anything else is logged at verbose level.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.core.bluetooth.DeviceStateCallback;

import sdk.common.core.log.logger.Logger;

public class ServiceDeviceListener extends DeviceStateCallback {

    public final DfuServiceProxy proxy;

    public ServiceDeviceListener(DfuServiceProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice device, int state) {
        super.onDeviceStateChanged(device, state);
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int state) {
        super.onBondStateChanged(device, state);
        String addr = proxy.address;
        // Unlike the manager's listener, a null proxy address falls into the else branch and is
        // logged rather than silently ignored.
        if (addr != null && addr.equals(device.getAddress())) {
            proxy.handleConnected(state);
        } else {
            Logger.verbose("\u914d\u5bf9\u8bbe\u5907\u548c\u5f53\u524d\u8fde\u63a5\u8bbe\u5907\u4e0d\u4e00\u81f4");
        }
    }
}
