package com.calrovia.ble.system.gatt.common;

import android.content.Context;

/** Stand-in for the vendor BLE SDK's connect request (package not in the tree): where and with what callback. */
public class DeviceConnectInfo {
    private final Context context;
    private final String address;
    private final BaseGattCallback callback;

    public DeviceConnectInfo(Context context, String address, BaseGattCallback callback) {
        this.context = context;
        this.address = address;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public String getAddress() {
        return address;
    }

    public BaseGattCallback getCallback() {
        return callback;
    }
}
