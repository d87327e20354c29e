/*
 * Parcelable holder that moves a camera's Device, UUID, SDK provider number and MAC address
 * between Android components. writeToParcel and the private Parcel constructor must stay in the
 * same field order, because the parcel holds values positionally with no names. CREATOR is the
 * entry point Android uses to rebuild an instance from a parcel.
 */
package com.lanmenix.aiot.contract.camera.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.devices.Device;

public class SmartCameraDevice implements Parcelable {
    public SmartCameraDevice() {

    }

    /**
     * Reads device, UUID, SDK provider and MAC in exactly the order writeToParcel writes them.
     * Reordering either side without the other would assign values to the wrong fields.
     */
    private SmartCameraDevice(Parcel in) {
        // The Device is carried by Java serialization, so the runtime object must be Serializable
        // or writing the parcel fails.
        mDevice = (Device) in.readSerializable();
        mUuid = in.readString();
        mSdkProvider = in.readInt();
        mMac = in.readString();
    }

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public int getSdkProvider() {
        return mSdkProvider;
    }

    public void setSdkProvider(int mSdkProvider) {
        this.mSdkProvider = mSdkProvider;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mMac) {
        this.mMac = mMac;
    }

    private Device mDevice;
    private int mSdkProvider;
    private String mUuid;
    private String mMac;


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(mDevice);
        out.writeString(mUuid);
        out.writeInt(mSdkProvider);
        out.writeString(mMac);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    /**
     * Android looks this static field up by name to unparcel the class. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<SmartCameraDevice> CREATOR = new Parcelable.Creator<SmartCameraDevice>() {
        public SmartCameraDevice createFromParcel(Parcel in) {
            return new SmartCameraDevice(in);
        }

        public SmartCameraDevice[] newArray(int size) {
            return new SmartCameraDevice[size];
        }
    };
}
