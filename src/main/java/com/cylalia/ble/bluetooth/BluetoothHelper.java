package com.cylalia.ble.bluetooth;

import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;

/**
 * The band the SDK is working with now.
 */
public final class BluetoothHelper {

    private BluetoothHelper() {
    }

    /**
     * The MAC address of the band last connected (the one answering), as the parameter replies
     * hand it to their listeners; null when no band was connected yet.
     */
    public static String getCurrentState() {
        BLEDevice device = LocalDataManager.getLastConnectedDeviceInfo();
        return device == null ? null : device.mDeviceAddress;
    }
}
