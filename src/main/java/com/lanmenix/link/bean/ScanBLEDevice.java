/*
 * Wraps a scanned BleDevice with an x and y offset and an angle that place it relative to a centre
 * point. isInner judges the device by its signal strength.
 */
package com.lanmenix.link.bean;

import com.lanmenix.iot.common.devices.BleDevice;

/**
 * @desciption: 界面数据扫描的设备
 **/


public class ScanBLEDevice {

    public float left;  // 距离圆点横向上的距离
    public float top;   // 距离圆点纵向上的距离

    public double Radians;

    public double getRadians() {
        return Radians;
    }

    public void setRadians(double radians) {
        Radians = radians;
    }

    BleDevice mBleDevice;

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    public ScanBLEDevice(BleDevice mBleDevice) {
        this.mBleDevice = mBleDevice;
    }

    /**
     * True when the RSSI is below -70: -80 gives true and -60 gives false. The wrapped device must
     * be non-null.
     */
    public boolean isInner() {
        return mBleDevice.mRssi < -70;
    }
    @Override
    public String toString() {
        return "ScanBLEDevice{" +
                "Radians=" + Radians +
                ", mRssi=" + mBleDevice.mRssi +
                '}';
    }
}
