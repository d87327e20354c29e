/*
 * Collects the watch's basic status as plain int fields plus one boolean, each starting at 0 or
 * false and set one at a time through its setter. No field is checked, converted or tied to
 * another, so any consistency between them is up to whoever fills the object.
 */
package com.talbeto.sdk.bean;

/**
 * Basic device info from the watch: id, version, battery, pairing and run state, protocol.
 */
public class TGDeviceInfo {

    private int id;
    /**
     * Independent of TGDevice's versionCode; nothing here keeps the two in step.
     */
    private int versionCode;
    private int batteryStatus;
    /**
     * energe sits beside batteryStatus as a second int; neither is bounded, so out-of-range values
     * pass through unchanged.
     */
    private int energe;
    /**
     * This field and the flag-like ones after it are ints rather than booleans, so any value is
     * accepted and the class assigns no meaning to any of them.
     */
    private int pairFlag;
    private int rebootFlag;
    private int runMode;
    private int bindConfirm;
    private int btStatus;
    private int platform;
    private int protocolVersion;
    private int resFlag;
    /**
     * The one boolean field, false by default, so a new instance reports no detail version until
     * setHasDetailVersion(true) is called.
     */
    private boolean hasDetailVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getEnerge() {
        return energe;
    }

    public void setEnerge(int energe) {
        this.energe = energe;
    }

    public int getPairFlag() {
        return pairFlag;
    }

    public void setPairFlag(int pairFlag) {
        this.pairFlag = pairFlag;
    }

    public int getRebootFlag() {
        return rebootFlag;
    }

    public void setRebootFlag(int rebootFlag) {
        this.rebootFlag = rebootFlag;
    }

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public int getBindConfirm() {
        return bindConfirm;
    }

    public void setBindConfirm(int bindConfirm) {
        this.bindConfirm = bindConfirm;
    }

    public int getBtStatus() {
        return btStatus;
    }

    public void setBtStatus(int btStatus) {
        this.btStatus = btStatus;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getResFlag() {
        return resFlag;
    }

    public void setResFlag(int resFlag) {
        this.resFlag = resFlag;
    }

    public boolean isHasDetailVersion() {
        return hasDetailVersion;
    }

    public void setHasDetailVersion(boolean hasDetailVersion) {
        this.hasDetailVersion = hasDetailVersion;
    }
}
