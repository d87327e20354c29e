package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.lanmenix.iot.common.LibApp;

/**
 * Entry to the phone's Bluetooth for the scale engine: the adapter state (BluetoothAdapter.STATE_*,
 * 255 until first read) and whether a scale's GATT link is up.
 */
public class LsBleManager {
    private static final LsBleManager INSTANCE = new LsBleManager();

    /** The adapter state as of the last getInstance(): 10 off, 11 turning on, 12 on, 13 turning off. */
    public static int currentBluetoothState = 255;

    /** Reads the adapter state again, so callers see it current. */
    public static LsBleManager getInstance() {
        BluetoothAdapter adapter = adapter();
        currentBluetoothState = adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
        return INSTANCE;
    }

    private static BluetoothManager bluetoothManager() {
        Context context = LibApp.getContext();
        return context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private static BluetoothAdapter adapter() {
        BluetoothManager manager = bluetoothManager();
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * The scale of this MAC (with or without colons) is CONNECTED_SUCCESS while the phone holds its
     * GATT link, else DISCONNECTED (also with Bluetooth off); an empty or bad MAC is UNKNOWN.
     */
    public DeviceConnectState checkDeviceConnectState(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return DeviceConnectState.UNKNOWN;
        }
        String plain = mac.replace(":", "").toUpperCase();
        if (plain.length() != 12) {
            return DeviceConnectState.UNKNOWN;
        }
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            address.append(i == 0 ? "" : ":").append(plain, i, i + 2);
        }
        BluetoothManager manager = bluetoothManager();
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address.toString())) {
            return DeviceConnectState.DISCONNECTED;
        }
        int state = manager.getConnectionState(adapter.getRemoteDevice(address.toString()), BluetoothProfile.GATT);
        return state == BluetoothProfile.STATE_CONNECTED ? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED;
    }
}
