/*
 * Bond-state listener for a DfuManager: when the bond change is for the device at the manager's
 * current address, the new state goes to handleConnected; other devices are only logged.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.core.bluetooth.DeviceStateCallback;

import sdk.common.core.log.logger.Logger;

public class ConnectedDeviceListener extends DeviceStateCallback {

    public final DfuManager manager;

    public ConnectedDeviceListener(DfuManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice device, int state) {
        super.onDeviceStateChanged(device, state);
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int state) {
        super.onBondStateChanged(device, state);
        String addr = manager.address;
        // With no stored address there is nothing to compare against, so every bond change is
        // dropped without logging.
        if (addr == null) {
            return;
        }
        if (addr.equals(device.getAddress())) {
            manager.handleConnected(state);
        } else {
            Logger.verbose("\u914d\u5bf9\u8bbe\u5907\u548c\u5f53\u524d\u8fde\u63a5\u8bbe\u5907\u4e0d\u4e00\u81f4");
        }
    }
}
