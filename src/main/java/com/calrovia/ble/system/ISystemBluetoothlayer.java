/*
 * Declares the system Bluetooth layer: setup with a Context, low-energy and enable checks, device
 * lookup by address, GATT connect, disconnect, close, reconnect and service discovery, scanning
 * whose results reach an OnScanResultsListener, and bookkeeping of Bluetooth status and a GATT
 * handler reset flag.
 */
package com.calrovia.ble.system;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.calrovia.ble.bean.constant.BluetoothStatus;
import com.calrovia.ble.system.connect.OnBluetoothGattListener;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;

import java.util.List;

public interface ISystemBluetoothlayer {
    /**
     * Message codes for the layer's GATT operations; the values 1, 3, 4, 5 and 7 skip 2 and 6, so
     * a new code must not reuse any of these.
     */
    int MSG_CONNECT_WITH_BLUETOOTH_DEVICE = 1;
    int MSG_DISCOVER_SERVICES = 3;
    int MSG_DISCONNECT = 4;
    int MSG_CLOSE_GATT = 5;
    int MSG_RECONNECT_GATT = 7;

    boolean initWithContext(Context context);

    boolean isLowEnergySupported();

    boolean isBluetoothEnabled();

    BluetoothDevice createBluetoothDevice(String address);

    boolean connectBluetoothDevice(DeviceConnectInfo info, OnBluetoothGattListener gattListener);

    boolean cancelBluetoothDeviceConnection(BluetoothGatt bluetoothGatt, String from);

    void closeBluetoothGatt(BluetoothGatt bluetoothGatt, String address, OnBluetoothGattListener gattListener);

    List<BluetoothDevice> getConnectedBleDevices();

    BluetoothDevice checkDeviceConnectStateFromSystem(String address);

    boolean startScanning(OnScanResultsListener resultsListener);

    void startBluetoothDiscovery();

    boolean isScanning();

    boolean stopScanning(String from);

    void reconnectBluetoothGatt(BluetoothGatt bluetoothGatt);

    String getBluetoothStatus();

    boolean isEnabeBluetoothWithCode();

    boolean isDisableBluetoothWithCode();

    void resetBluetoothStatus(BluetoothStatus bluetoothStatus);

    /**
     * Reads the flag that updateGattHandlerResetStatus sets.
     */
    boolean getGattHandlerResetStatus();

    void updateGattHandlerResetStatus(boolean isReseted);

    void discoverGattService(BluetoothGatt gatt, String devicePath);

    void destoryInstance();
}
