/*
 * Callback contract for a device scan: start, each new device, the final list, failure, and the
 * cases where Bluetooth, location, GPS or a permission must be enabled first.
 */
package com.prinono.app.comm.lib.device.scan;

import com.prinono.app.comm.lib.model.BleDevice;

import java.util.List;

/**
 * 蓝牙扫描手环设备回调接口
 */

public interface IScanDeviceListener {


    void onStart();

    /**
     * 发现新设备
     */
    void onFindOne(BleDevice bleDevice);


    void onFinished(List<BleDevice> bleDevice);

    /**
     * 蓝牙扫描失败
     */
    void onFailed();

    /**
     * 需要开启手机蓝牙
     */
    void onNeedOpenBluetooth();

    /**
     * 需要开启手机定位
     */
    void onNeedOpenLocation();

    /**
     * 需要蓝牙权限
     */
    void onNeedBluetoothPermission();

    /**
     * 需要打开GPS
     */
    void onNeedOpenGPS();


}
