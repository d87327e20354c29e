/*
 * Immutable value key of a device name and firmware version: two keys match when both fields
 * match, nulls included, so cache lookups work by value and not by instance.
 */
package com.lanmenix.iot.headset.contract.bean;

import java.util.Objects;

/**
 * Key of HeadsetFunction's cache: a device name with its firmware version.
 */
public class DeviceVersion {
    private final String deviceName;
    private final String firmwareVersion;

    public DeviceVersion(String deviceName, String firmwareVersion) {
        this.deviceName = deviceName;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * instanceof rejects null and other types before the cast.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceVersion)) {
            return false;
        }
        DeviceVersion other = (DeviceVersion) o;
        return Objects.equals(deviceName, other.deviceName) && Objects.equals(firmwareVersion, other.firmwareVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceName, firmwareVersion);
    }
}
