/*
 * Holds a band's address, name, ids, signal strength and DFU flag in public fields. compareTo
 * looks only at mRssi, while equals and hashCode look only at mDeviceAddress, so sort order and
 * identity don't depend on each other.
 */
package com.cylalia.ble.bluetooth.device;

import java.io.Serializable;

/**
 * A band found by a scan or remembered as the last connected one. Devices sort by signal
 * strength, strongest first.
 */
public class BLEDevice implements Comparable<BLEDevice>, Serializable {

    public String mDeviceAddress;

    public String mDeviceName;

    public int mDeviceId;

    public int mRssi;

    public int mId;

    public int mIs;

    public boolean mIsInDfuMode;

    @Override
    public int compareTo(BLEDevice other) {
        // The arguments are reversed so that the larger mRssi sorts first. For example, comparing
        // a -40 device with a -70 device returns a negative result, which puts the -40 device
        // first. Integer.compare also avoids the overflow that plain subtraction could cause.
        return Integer.compare(other.mRssi, mRssi);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BLEDevice)) {
            return false;
        }
        BLEDevice that = (BLEDevice) o;
        // A device with a null address equals only itself, through the identity check above, even
        // when compared with another device whose address is also null.
        return mDeviceAddress != null && mDeviceAddress.equals(that.mDeviceAddress);
    }

    @Override
    public int hashCode() {
        // The hash agrees with equals because only the address counts; a null address hashes to 0.
        return mDeviceAddress == null ? 0 : mDeviceAddress.hashCode();
    }

    @Override
    public String toString() {
        return "BLEDevice{mDeviceAddress='" + mDeviceAddress + "', mDeviceName='" + mDeviceName
                + "', mDeviceId=" + mDeviceId + ", mRssi=" + mRssi + ", mId=" + mId + ", mIs=" + mIs
                + ", mIsInDfuMode=" + mIsInDfuMode + '}';
    }
}
