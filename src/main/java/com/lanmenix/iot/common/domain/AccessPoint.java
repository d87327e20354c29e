package com.lanmenix.iot.common.domain;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/** A Wi-Fi network found by a scan, with the password the user typed for it. */
public class AccessPoint implements Parcelable {

    private final ScanResult scanResult;
    private String pwd;

    public AccessPoint(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    protected AccessPoint(Parcel in) {
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        pwd = in.readString();
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    @SuppressWarnings("deprecation")
    public String getSsid() {
        return scanResult == null ? null : scanResult.SSID;
    }

    public String getBssid() {
        return scanResult == null ? null : scanResult.BSSID;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scanResult, flags);
        dest.writeString(pwd);
    }

    public static final Creator<AccessPoint> CREATOR = new Creator<AccessPoint>() {
        @Override
        public AccessPoint createFromParcel(Parcel in) {
            return new AccessPoint(in);
        }

        @Override
        public AccessPoint[] newArray(int size) {
            return new AccessPoint[size];
        }
    };
}
