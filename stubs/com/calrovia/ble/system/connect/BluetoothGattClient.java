package com.calrovia.ble.system.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for the vendor BLE SDK's connection client (package not in the tree): connects one scale at a time
 * over the framework's GATT (the next request waits until the current one found its services), cancels and
 * closes links.
 */
public class BluetoothGattClient {
    private static final BluetoothGattClient INSTANCE = new BluetoothGattClient();
    private final Queue<DeviceConnectInfo> waiting = new LinkedList<>();
    private String connecting;

    public static BluetoothGattClient getInstance() {
        return INSTANCE;
    }

    /** Queues the request; it starts at once when no other connection is being set up. */
    public synchronized boolean connect(DeviceConnectInfo info) {
        if (info == null || !BluetoothAdapter.checkBluetoothAddress(info.getAddress())) {
            return false;
        }
        waiting.add(info);
        if (connecting == null) {
            startNext();
        }
        return true;
    }

    /** The address finished setting up (services found): the next waiting request starts. */
    public synchronized void onNextConnectNotify(String address) {
        if (address != null && address.equalsIgnoreCase(connecting)) {
            connecting = null;
            startNext();
        }
    }

    public synchronized void cancelConnection(BluetoothGatt gatt, String address, boolean blocking) {
        if (gatt != null) {
            gatt.disconnect();
        }
        release(address);
    }

    public synchronized void closeGatt(String address, BluetoothGatt gatt, boolean blocking) {
        if (gatt != null) {
            gatt.close();
        }
        release(address);
    }

    private void release(String address) {
        waiting.removeIf(info -> info.getAddress().equalsIgnoreCase(address));
        if (address != null && address.equalsIgnoreCase(connecting)) {
            connecting = null;
            startNext();
        }
    }

    private void startNext() {
        DeviceConnectInfo info = waiting.poll();
        if (info == null) {
            return;
        }
        Context context = info.getContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            return;
        }
        connecting = info.getAddress();
        BluetoothDevice device = adapter.getRemoteDevice(info.getAddress());
        info.getCallback().onConnectionRequest(info.getAddress());
        try {
            BluetoothGatt gatt = device.connectGatt(context, false, info.getCallback(), BluetoothDevice.TRANSPORT_LE);
            info.getCallback().onBluetoothGattConnection(gatt, info.getAddress());
        } catch (SecurityException e) {
            // no Bluetooth connect permission: this link stays down, the next request may go
            connecting = null;
            startNext();
        }
    }
}
