/*
 * Lets the client of a scan task receive found devices one by one, the final device list, and a
 * single failure callback when no device was found.
 */
package com.lanmenix.iot.common.scan;

import com.lanmenix.iot.common.devices.BleDevice;

import java.util.List;

/**
 * 扫描监听器
 */
public interface IScanDeviceListener {
    /**
     * 扫描完成
     */
    public void onScanCompleted(List<BleDevice> devices);

    /**
     * 蓝牙被禁用
     */
    public void onBluetoothDisabled();

    /**
     * 位置信息被禁用
     */
    public void onLocationDisabled();

    /**
     * 扫描出现错误
     */
    public void onScanError();

    public void onDeviceFound(BleDevice device);
}
