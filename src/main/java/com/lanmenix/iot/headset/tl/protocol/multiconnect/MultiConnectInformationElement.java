/*
 * Holds one entry of a multi-connection device list (an address, a device name decoded from raw
 * bytes, a connection state and a flag) and passes it between Android components as a Parcelable.
 * The public constructors and setters store values as given. writeToParcel writes four fields, and
 * CREATOR rebuilds an entry from them through the Parcel constructor.
 */
package com.lanmenix.iot.headset.tl.protocol.multiconnect;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;

public class MultiConnectInformationElement implements Parcelable {
    private static final String TAG = "MultiConnectInformationElement";

    /**
     * Expected values of mConnectionState; neither the constructors nor the setter check that a
     * value is one of these.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public static final int LENGTH_MINIMUM_ITEM_LENGTH = 13;
    public static final int LENGTH_ADDRESS = 6;
    public static final int LENGTH_LENGTH = 1;
    public static final int LENGTH_FLAG = 1;
    public static final int LENGTH_NAME_LENGTH = 1;

    public static final int LENGTH_STATE = 1;

    private String mAddress;
    /**
     * Not parceled, so a copy rebuilt from a Parcel has a null length.
     */
    private String mLength;
    private String mDeviceName;
    private int mFlag;
    private int mConnectionState;

    /**
     * mFlag stays 0 with this constructor.
     */
    public MultiConnectInformationElement(String address, byte[]devicenamebytes, int connectState) {
        mAddress = address;
        // Decodes with the platform default charset (UTF-8 on Android); a null array throws
        // NullPointerException and invalid byte sequences become replacement characters.
        mDeviceName = new String(devicenamebytes, Charset.defaultCharset());
        mConnectionState = connectState;
    }

    public MultiConnectInformationElement(String address, byte[]devicenamebytes, int connectState, int flag) {
        mAddress = address;
        mDeviceName = new String(devicenamebytes, Charset.defaultCharset());
        mConnectionState = connectState;
        mFlag = flag;
    }

    /**
     * Reads in exactly the order writeToParcel writes (address, name, state, flag); changing one
     * side without the other scrambles the fields.
     */
    protected MultiConnectInformationElement(Parcel in) {
        mAddress = in.readString();
        mDeviceName = in.readString();
        mConnectionState = in.readInt();
        mFlag = in.readInt();
    }

    public static final Creator<MultiConnectInformationElement> CREATOR = new Creator<MultiConnectInformationElement>() {
        @Override
        public MultiConnectInformationElement createFromParcel(Parcel in) {
            return new MultiConnectInformationElement(in);
        }

        @Override
        public MultiConnectInformationElement[] newArray(int size) {
            return new MultiConnectInformationElement[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getLength() {
        return mLength;
    }

    public void setLength(String length) {
        mLength = length;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public void setConnectionState(int connectionState) {
        mConnectionState = connectionState;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress);
        dest.writeString(mDeviceName);
        dest.writeInt(mConnectionState);
        dest.writeInt(mFlag);
    }

    @Override
    public String toString() {
        // The length field is not printed.
        return "MultiConnectInformation{" +
                "Address='" + mAddress + '\'' +
                ", deviceName='" + mDeviceName + '\'' +
                ", flag='" + mFlag + '\'' +
                ", connectionState='" + mConnectionState + '\'' +
                '}';
    }
}
