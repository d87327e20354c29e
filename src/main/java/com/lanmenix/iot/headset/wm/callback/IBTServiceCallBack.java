package com.lanmenix.iot.headset.wm.callback;

import android.bluetooth.BluetoothDevice;

import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;

import java.util.List;

/**
 * Implementations also receive every SimpleSpp.ISimpleSppCallBack event, as well as these service
 * and device events.
 */
public interface IBTServiceCallBack extends SimpleSpp.ISimpleSppCallBack {
    void onServiceReady();
    void onError(int type);
    void onDeviceStateChanged(BluetoothDevice device, int state);
    void onDeviceListUpdated(List<BluetoothDevice> devices);
    void onDeviceConnected(BluetoothDevice device,int state);
    void onDeviceDisconnected(BluetoothDevice device,int state);
}
