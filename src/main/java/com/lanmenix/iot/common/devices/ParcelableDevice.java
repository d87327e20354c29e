/*
 * Wraps a Device so it can be passed through an Android Parcel, together with a forceConnected
 * flag. The flag is true unless it is set otherwise. writeToParcel and readFromParcel handle the
 * same two fields in the same order.
 */
package com.lanmenix.iot.common.devices;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableDevice implements Parcelable {

    /**
     * Android calls this to rebuild instances; it delegates to the protected Parcel constructor.
     */
    public static final Creator<ParcelableDevice> CREATOR = new Creator<ParcelableDevice>() {
        @Override
        public ParcelableDevice createFromParcel(Parcel in) {
            return new ParcelableDevice(in);
        }

        @Override
        public ParcelableDevice[] newArray(int size) {
            return new ParcelableDevice[size];
        }
    };

    protected ParcelableDevice(Parcel in) {
        readFromParcel(in);
    }

    Device mDevice;
    /**
     * A wrapper built from a Device keeps this default of true.
     */
    boolean forceConnected = true;

    public ParcelableDevice(Device device) {
        mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }

    public boolean isForceConnected() {
        return forceConnected;
    }

    public void setForceConnected(boolean forceConnected) {
        this.forceConnected = forceConnected;
    }


    /**
     * Must read in the order writeToParcel writes: the serialized Device first, then the flag int.
     */
    public void readFromParcel(Parcel in) {
        mDevice = (Device) in.readSerializable();
        forceConnected = in.readInt() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mDevice);
        // The flag is written as 1 for true and -1 for false; the reader treats only positive
        // values as true.
        dest.writeInt(forceConnected ? 1 : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
