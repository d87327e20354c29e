package com.prinono.app.comm.lib.model;

import java.io.Serializable;

/**
 * A band that a scan found (the bind list shows it, the bind screen gets it in a bundle). Two
 * devices with one address are the same device; a list sorts strongest signal first.
 */
public class BleDevice implements Comparable<BleDevice>, Serializable {

    public String mDeviceAddress;

    public String mDeviceName;

    public int mRssi;

    public int mDeviceId;

    public int mId;

    public int mIs;

    public boolean mIsInDfuMode;

    @Override
    public int compareTo(BleDevice other) {
        return Integer.compare(other.mRssi, mRssi);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BleDevice)) {
            return false;
        }
        BleDevice that = (BleDevice) o;
        return mDeviceAddress != null && mDeviceAddress.equals(that.mDeviceAddress);
    }

    @Override
    public int hashCode() {
        return mDeviceAddress == null ? 0 : mDeviceAddress.hashCode();
    }

    @Override
    public String toString() {
        return "BleDevice{mDeviceAddress='" + mDeviceAddress + "', mDeviceName='" + mDeviceName
                + "', mRssi=" + mRssi + ", mDeviceId=" + mDeviceId + ", mId=" + mId + ", mIs=" + mIs
                + ", mIsInDfuMode=" + mIsInDfuMode + '}';
    }
}
