/*
 * Represents a Wi-Fi network in one of two forms: backed by a platform ScanResult, or by plain
 * ssid and bssid strings when there is no scan entry. The SSID and BSSID getters read the scan
 * result whenever it is present and fall back to the stored strings otherwise. The password is set
 * separately through setPwd. Instances pass between Android components as a Parcelable, writing
 * the scan result, password, ssid and bssid in one fixed order that the Parcel constructor reads
 * back in the same order.
 */
package com.lanmenix.iot.common.domain;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/** A Wi-Fi network found by a scan, with the password the user typed for it. */
public class AccessPoint implements Parcelable {

    private final ScanResult scanResult;
    private String pwd;
    private String ssid;
    private String bssid;

    /**
     * ssid and bssid stay null here, and the getters never read them while scanResult is non-null.
     */
    public AccessPoint(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /** A network known only from the connection info (no scan entry). */
    public AccessPoint(String ssid, String pwd, String bssid) {
        this.scanResult = null;
        this.ssid = ssid;
        this.pwd = pwd;
        this.bssid = bssid;
    }

    /**
     * Must read the four values in exactly the order writeToParcel writes them; reordering one
     * side shifts every later value into the wrong field.
     */
    protected AccessPoint(Parcel in) {
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        pwd = in.readString();
        ssid = in.readString();
        bssid = in.readString();
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    @SuppressWarnings("deprecation")
    public String getSsid() {
        return scanResult == null ? ssid : scanResult.SSID;
    }

    public String getBssid() {
        return scanResult == null ? bssid : scanResult.BSSID;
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
        dest.writeString(ssid);
        dest.writeString(bssid);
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
