/*
 * Callback contract for a Bluetooth service. It adds service-ready, adapter state, bonding,
 * bonded-device list, headset and A2DP connection events to the callbacks inherited from
 * SimpleSpp.ISimpleSppCallBack.
 */
package com.lanmenix.iot.headset.wm.callback;

import android.bluetooth.BluetoothDevice;

import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;

import java.util.List;

public interface IBTServiceCallBack extends SimpleSpp.ISimpleSppCallBack {
    void onServiceConnected();
    void onBluetoothStateChanged(int state);
    void onBondStateChanged(BluetoothDevice device, int state);
    void onBondedDevicesLoaded(List<BluetoothDevice> devices);
    void onHeadsetConnectionChanged(BluetoothDevice device,int state);
    void onA2dpConnectionChanged(BluetoothDevice device,int state);
}
