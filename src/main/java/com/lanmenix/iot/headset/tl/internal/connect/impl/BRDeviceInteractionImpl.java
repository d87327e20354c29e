/*
 * Manages one BRClientDevice for a classic Bluetooth link, following the same pattern as the BLE
 * variant. connect resolves the address through the default adapter, keeps the client when the
 * address matches and otherwise releases it and builds a new one, then attaches deviceListener and
 * connects. write and writeNoResponse delegate to the client and return -11 when there is none.
 * Events come back through BRDeviceListenerImpl into the base class's main-thread handler.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRClientDevice;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRDeviceListener;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

public class BRDeviceInteractionImpl extends BaseDeviceInteraction {
    private static final String TAG = "BRDeviceInteractionImpl";
    private Context context;
    IDeviceMsgReceivedCallback msgCallback;
    BRClientDevice clientDevice;
    private Device.IConnectionTooLongTimeCallback tooLongTimeCallback;
    private BRDeviceListener deviceListener;

    /**
     * Static entry point that lets BRDeviceListenerImpl reach the private handleConnected.
     */
    static void dispatchConnected(BRDeviceInteractionImpl impl, Device device) {
        impl.handleConnected(device);
    }

    @Override
    protected Device getDevice() {
        return getClientDevice();
    }

    @Override
    public void connect(DeviceInfo deviceInfo) {
        // A null DeviceInfo posts code 1001 with a null device and leaves clientDevice unchanged.
        if (null == deviceInfo) {
            postStateChangedWithCode(null, 1001);
            return;
        }
        // getRemoteDevice throws IllegalArgumentException for an address that is not a valid MAC,
        // and getDefaultAdapter returns null where Bluetooth is absent. Neither case is caught
        // here, so the check below covers only a null result.
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceInfo.getDeviceAddress());
        if (bluetoothDevice == null) {
            postStateChangedWithCode(null, 1001);
            return;
        }
        if (clientDevice == null) {
            LogUtil.debug(TAG, "connectDevice mDevice == null " +
                    bluetoothDevice.getAddress());
            clientDevice = new BRClientDevice(context, deviceInfo, tooLongTimeCallback);
        } else {
            LogUtil.debug(TAG, "connectDevice mDevice != null " +
                    "bluetoothDevice = " + bluetoothDevice.getAddress() + "  mDevice =" + clientDevice.getAddress());
            // Same-address requests reuse the client, as in the BLE version; for example, a
            // current address A and a request for B release A and construct a fresh client for B.
            if (!TextUtils.equals(clientDevice.getAddress(), bluetoothDevice.getAddress())) {
                clientDevice.release();
                clientDevice = new BRClientDevice(context, deviceInfo, tooLongTimeCallback);
            }
        }
        clientDevice.addListener(deviceListener);
        clientDevice.connect();
    }

    @Override
    public void disconnect(DeviceInfo deviceInfo) {
        if (clientDevice != null) {
            clientDevice.setMtu(1002);
        }
    }

    protected BRClientDevice getClientDevice() {
        return clientDevice;
    }

    @Override
    public int write(DeviceInfo deviceInfo, byte[] data, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        // Returns the client's own result; with no client it returns -11 without invoking
        // callback.
        if (clientDevice != null) {
            return clientDevice.write(data, callback);
        }
        return -11;
    }

    @Override
    public int writeNoResponse(DeviceInfo deviceInfo, byte[] buffer, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        if (clientDevice != null) {
            return clientDevice.writeNoResponse(buffer, callback);
        }
        return -11;
    }

    @Override
    public void release(DeviceInfo deviceInfo) {
        // No-op before the first connect; otherwise it detaches the listener first, then releases
        // the client.
        if (clientDevice == null) {
            return;
        }
        clientDevice.removeListener(deviceListener);
        clientDevice.release();
    }

    private void handleConnected(Device device) {
        postConnecting(clientDevice);
    }
}
