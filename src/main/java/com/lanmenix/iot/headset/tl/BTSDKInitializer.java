/*
 * Gives the app one shared entry object for headset device connections and forwards each call to
 * the DeviceConnectionImpl instance obtained when the singleton is first created. initialize hands
 * the application context to the connection layer. Listener registration, connect, disconnect,
 * sending, state queries and device removal are each a single call on the DeviceConnectionApi with
 * no added logic, so their results and errors are those of that layer.
 */
package com.lanmenix.iot.headset.tl;

import android.content.Context;

import com.lanmenix.iot.headset.tl.common.callback.DeviceChangeCallback;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.DeviceConnectionApi;
import com.lanmenix.iot.headset.tl.internal.DeviceConnectionImpl;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

/**
 * Singleton entry point of the BTSDK; delegates all calls to the DeviceConnectionApi.
 */
public class BTSDKInitializer {

    private DeviceConnectionApi connectionApi;

    /**
     * Holder class: the JVM creates the instance once, on the first call to getInstance, and class
     * initialization makes that thread-safe.
     */
    private static class Singleton {
        private static final BTSDKInitializer instance = new BTSDKInitializer();
    }

    private BTSDKInitializer() {
        connectionApi = DeviceConnectionImpl.getInstance();
    }

    public static BTSDKInitializer getInstance() {
        return Singleton.instance;
    }

    /**
     * BTSDK initialization API.
     * @param context any context; its application context is handed to the connection layer
     */
    public void initialize(Context context) {
        LogUtil.debug("BTSDKInitializer", "initialize enter");
        // Only the application context is passed on, so the connection layer does not hold a
        // shorter-lived context such as an Activity; a null context throws here.
        connectionApi.setContext(context.getApplicationContext());
    }

    public void addConnectionStateListener(ConnectionStateListener connectionStateListener) {
        connectionApi.addConnectionStateListener(connectionStateListener);
    }

    public void addDeviceChangeCallback(DeviceChangeCallback deviceChangeCallback) {
        connectionApi.addDeviceChangeCallback(deviceChangeCallback);
    }

    public void connect(DeviceInfo deviceInfo) {
        connectionApi.enableDeviceConnection(deviceInfo);
    }

    public void disconnect(DeviceInfo deviceInfo) {
        connectionApi.connectDevice(deviceInfo);
    }

    public void sendData(DeviceInfo deviceInfo, byte[] message, Callback<Void> callback) {
        connectionApi.sendMessage(deviceInfo, message, callback);
    }

    public void sendRequest(DeviceInfo deviceInfo, byte[] message, Callback<Void> callback) {
        connectionApi.sendData(deviceInfo, message, callback);
    }

    public int getConnectionState(DeviceInfo deviceInfo) {
        return connectionApi.getConnectionState(deviceInfo);
    }

    public void removeDevice(DeviceInfo deviceInfo) {
        connectionApi.disableDeviceConnection(deviceInfo);
    }

    public DeviceInfo getConnectedDevice() {
        return connectionApi.getConnectedDevice();
    }
}
