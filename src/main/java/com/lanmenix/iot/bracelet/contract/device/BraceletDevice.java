/*
 * Bracelet subtype of Device that adds no state or behaviour; each of its three constructors
 * passes its arguments unchanged to the Device constructor with the same parameters.
 */
package com.lanmenix.iot.bracelet.contract.device;

import com.lanmenix.iot.common.devices.Device;

public class BraceletDevice extends Device {
    public BraceletDevice(String deviceId, String macAddress) {
        super(deviceId, macAddress);
    }

    public BraceletDevice(String deviceId, String macAddress, String deviceName) {
        super(deviceId, macAddress, deviceName);
    }

    public BraceletDevice(String deviceId, String macAddress, String connectionType, String deviceName) {
        super(deviceId, macAddress, connectionType, deviceName);
    }
}
