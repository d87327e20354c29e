/*
 * Declares the contract for reaching headsets: enabling and releasing a device link, and sending
 * framed or raw bytes with a completion callback. It also covers reading the connection state and
 * connected device, and registering listeners for state changes and device messages. The context
 * is supplied separately through setContext.
 */
package com.lanmenix.iot.headset.tl.internal;

import android.content.Context;

import com.lanmenix.iot.headset.tl.common.callback.DeviceChangeCallback;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;

public interface DeviceConnectionApi {
    void sendMessage(DeviceInfo deviceInfo, byte[] sendData, Callback<Void> callback);
    void sendData(DeviceInfo deviceInfo, byte[] sendData, Callback<Void> callback);
    void enableDeviceConnection(DeviceInfo deviceInfo);
    void disableDeviceConnection(DeviceInfo deviceInfo);
    int getConnectionState(DeviceInfo deviceInfo);
    void connectDevice(DeviceInfo deviceInfo);
    DeviceInfo getConnectedDevice();
    void addConnectionStateListener(ConnectionStateListener connectionStateListener);
    void setContext(Context context);
    void addDeviceChangeCallback(DeviceChangeCallback deviceChangeCallback);
}
