/*
 * Callback base whose methods all default to doing nothing, so a subclass overrides only the
 * packet kinds it handles. Each call names the scale by its MAC address.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.protocol.frame.DeviceDataPackage;

import java.util.Collection;

/** Receives the packets that a parser has assembled, one method a packet kind; all optional. */
public abstract class OnDataPackageParseListener {

    /**
     * Unlike the other methods, this one takes a whole collection of packets in one call.
     */
    public void onUntreatedDataPackage(String macAddress, Collection<DeviceDataPackage> dataPackages) {
    }

    public void onLoginRequestDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onInitRequestDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onReceiveSettingDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onReceiveUserInfoDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }
}
