package com.calrovia.ble.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.lanmenix.iot.common.LibApp;

/** The phone's Bluetooth as the scale workers ask it: on or off, and whether the system holds a scale's link. */
public class SystemBluetoothlayer {
    private static final SystemBluetoothlayer INSTANCE = new SystemBluetoothlayer();

    public static SystemBluetoothlayer getInstance() {
        return INSTANCE;
    }

    private BluetoothManager manager() {
        Context context = LibApp.getContext();
        return context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public boolean isBluetoothEnabled() {
        BluetoothManager manager = manager();
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The device when the system already holds a GATT link to this address, else null. */
    public BluetoothDevice checkDeviceConnectStateFromSystem(String address) {
        BluetoothManager manager = manager();
        if (manager == null || address == null) {
            return null;
        }
        for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            if (address.equalsIgnoreCase(device.getAddress())) {
                return device;
            }
        }
        return null;
    }
}
