/*
 * Describes a connected device whose name and address are fixed at construction, while the version
 * code and the force-OTA and paired flags start at 0 or false and are filled in later through
 * setters.
 */
package com.talbeto.sdk.bean;

/**
 * The watch a session is connected to, as reported to TGConnectionListener.onReady.
 */
public class TGDevice {
    private final String name;
    private final String address;
    /**
     * Stays 0 until setVersionCode runs, so a caller cannot tell an unset code from a reported 0.
     */
    private int versionCode;
    private boolean forceOTA;
    private boolean paired;

    public TGDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isForceOTA() {
        return forceOTA;
    }

    public void setForceOTA(boolean forceOTA) {
        this.forceOTA = forceOTA;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }
}
