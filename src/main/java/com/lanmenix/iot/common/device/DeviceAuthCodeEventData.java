/*
 * Carries a device MAC, an auth code and a cross-OS tag between Android components, either through
 * a Parcel or through Java serialization. The Parcel constructor and writeToParcel must handle the
 * three fields in the same order: mac, authCode, crossTag.
 */
package com.lanmenix.iot.common.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeviceAuthCodeEventData implements Parcelable, Serializable {
    /**
     * Values for crossTag; the two-argument constructor leaves crossTag at the int default 0,
     * which equals CROSS_OS_DIS_ENABLED.
     */
    public static final int CROSS_OS_ENABLED = 1;
    public static final int CROSS_OS_DIS_ENABLED = 0;
    private String authCode;
    private String mac;

    /**
     * Reads in the exact order writeToParcel writes; mac and authCode are both strings, so
     * swapping the reads would silently exchange them rather than fail.
     */
    protected DeviceAuthCodeEventData(Parcel in) {
        mac = in.readString();
        authCode = in.readString();
        crossTag = in.readInt();
    }

    /**
     * The platform uses CREATOR to rebuild instances from a Parcel; both interface methods
     * delegate to the two helper methods below.
     */
    public static final Creator<DeviceAuthCodeEventData> CREATOR = new Creator() {
        @Override
        public DeviceAuthCodeEventData createFromParcel(Parcel in) {
            return createDeviceFromParcel(in);
        }

        @Override
        public DeviceAuthCodeEventData[] newArray(int size) {
            return createDeviceArray(size);
        }

        public DeviceAuthCodeEventData createDeviceFromParcel(Parcel in) {
            return new DeviceAuthCodeEventData(in);
        }

        public DeviceAuthCodeEventData[] createDeviceArray(int size) {
            return new DeviceAuthCodeEventData[size];
        }
    };

    public int getCrossTag() {
        return crossTag;
    }

    public void setCrossTag(int crossTag) {
        this.crossTag = crossTag;
    }

    /**
     * Declared after its accessors, but field position has no effect in Java; it is the third
     * value in the Parcel.
     */
    private int crossTag;

    public DeviceAuthCodeEventData(String mac, String authCode, int crossTag) {
        this.mac = mac;
        this.authCode = authCode;
        this.crossTag = crossTag;
    }

    /**
     * crossTag is not set here, so it stays 0 (CROSS_OS_DIS_ENABLED).
     */
    public DeviceAuthCodeEventData(String mac, String authCode) {
        this.mac = mac;
        this.authCode = authCode;
    }


    public String getMac() {
        return mac;
    }

    public void setMac(String deviceMac) {
        this.mac = deviceMac;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(authCode);
        dest.writeInt((crossTag));
    }


    /**
     * The labels read DeviceAuthCodeEventMessage and deviceMac, not the class and field names, so
     * log searches must use these labels.
     */
    @Override
    public String toString() {
        return "DeviceAuthCodeEventMessage{" +
                "deviceMac=" + mac +
                ",authCode=" + authCode +
                ",crossTag=" + crossTag +
                "}";
    }
}
