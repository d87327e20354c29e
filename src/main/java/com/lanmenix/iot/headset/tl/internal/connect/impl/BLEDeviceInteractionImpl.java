/*
 * Wraps one GattDevice for a single remote device and turns its events into the base class's
 * main-thread state notifications. connect checks its input, creates the GattDevice on first use
 * and replaces it when a different address is requested, then attaches gattListener and starts the
 * connection. readData reads one characteristic, chosen through UUIDStorage, and hands each value
 * to msgCallback. getDevice exposes the current GattDevice, so the inherited getState and
 * getConnectedDevice follow it.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.UUIDStorage;
import com.lanmenix.iot.headset.tl.internal.connect.ble.GattDevice;
import com.lanmenix.iot.headset.tl.internal.connect.ble.GattDeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.ble.ReadCallback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;

public class BLEDeviceInteractionImpl extends BaseDeviceInteraction {
    private Context context;
    IDeviceMsgReceivedCallback msgCallback;
    GattDevice gattDevice;
    private Device.IConnectionTooLongTimeCallback tooLongTimeCallback;
    private GattDeviceListener gattListener;

    /**
     * Static entry point that lets BLEGattDeviceListener reach the private handleConnected.
     */
    static void dispatchConnected(BLEDeviceInteractionImpl impl, Device device) {
        impl.handleConnected(device);
    }

    @Override
    public Device getDevice() {
        return getGattDevice();
    }

    @Override
    public void connect(DeviceInfo deviceInfo) {
        // Both guards post code 1001 with a null device through the main-thread handler, so
        // listeners get a null DeviceInfo, and no GattDevice is created or touched.
        if (null == deviceInfo) {
            postStateChangedWithCode(null, 1001);
            return;
        }
        BluetoothDevice bluetoothDevice = deviceInfo.getDevice();
        if (bluetoothDevice == null) {
            postStateChangedWithCode(null, 1001);
            return;
        }
        // TextUtils.equals is null-safe. For example, an existing device at address A and a
        // request for A keep the same instance, while a request for B detaches the listener,
        // releases A and builds a new device for B.
        GattDevice currentDevice = gattDevice;
        if (currentDevice == null) {
            gattDevice = new GattDevice(context, deviceInfo, tooLongTimeCallback);
        } else {
            if (!TextUtils.equals(currentDevice.getAddress(), bluetoothDevice.getAddress())) {
                // The listener comes off before release so the discarded device no longer reports
                // into this instance.
                currentDevice.removeListener(gattListener);
                currentDevice.release();
                gattDevice = new GattDevice(context, deviceInfo, tooLongTimeCallback);
            }
        }
        // Runs on every connect, including when the existing device is kept.
        gattDevice.addListener(gattListener);
        gattDevice.connect();
    }

    @Override
    public void disconnect(DeviceInfo deviceInfo) {
        if (gattDevice != null) {
            gattDevice.setMtu(1002);
        }
    }


    public GattDevice getGattDevice(){
        return gattDevice;
    }

    public void readData(com.lanmenix.iot.headset.tl.internal.connect.common.Callback<byte[]> callback) {
        // Read values go only to msgCallback, never to callback.onSuccess, and onRead returns true
        // for each value. Read errors reach the callback with code 2005. With no device, the
        // callback gets a RuntimeException with code 2005 at once.
        if(gattDevice != null){
            gattDevice.readCharacteristic(UUIDStorage.getServiceUuid(), UUIDStorage.getWriteUuid(), new ReadCallback() {
                @Override
                public boolean onRead(byte[] value) {
                    if (msgCallback != null) {
                        msgCallback.onMessageReceived(gattDevice.getDeviceInfo(), value);
                    }
                    return true;
                }

                @Override
                public void onError(Throwable throwable) {
                    callback.onError(throwable, 2005);
                }
            },"");
        } else {
            callback.onError(new RuntimeException("device == null"), 2005);
        }
    }


    @Override
    public int write(DeviceInfo deviceInfo, byte[] data, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        readData(new com.lanmenix.iot.headset.tl.internal.connect.common.Callback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

            }

            @Override
            public void onError(Throwable throwable, int errorCode) {

            }
        });
        return -11;
    }

    @Override
    public int writeNoResponse(DeviceInfo deviceInfo, byte[] buffer, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        return -12;
    }

    @Override
    public void release(DeviceInfo deviceInfo) {
        if (gattDevice == null) {
            return;
        }
        // The listener is detached before release, in the same order connect uses when it replaces
        // a device.
        gattDevice.removeListener(gattListener);
        gattDevice.release();
    }

    private void handleConnected(Device device) {
        postConnecting(gattDevice);
    }
}
