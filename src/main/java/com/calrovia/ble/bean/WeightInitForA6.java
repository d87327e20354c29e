package com.calrovia.ble.bean;

/**
 * The init request of an A6 scale (which link values it states and which clock fields it wants
 * set) and the app's init response built from it. A field is present once it is set.
 */
public class WeightInitForA6 {
    private int mtu;
    private int slaveLatency;
    private int supervisoryTimeOut;
    private boolean settingUtc;
    private boolean settingTimeZone;
    private boolean settingTimeStamp;
    private int utc;
    private int timeZone = -1;
    private int[] timeStamp;

    public boolean isMtu() {
        return mtu > 0;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getSlaveLatency() {
        return slaveLatency;
    }

    public void setSlaveLatency(int slaveLatency) {
        this.slaveLatency = slaveLatency;
    }

    public int getSupervisoryTimeOut() {
        return supervisoryTimeOut;
    }

    public void setSupervisoryTimeOut(int supervisoryTimeOut) {
        this.supervisoryTimeOut = supervisoryTimeOut;
    }

    public boolean isSettingUtc() {
        return settingUtc;
    }

    public void setSettingUtc(boolean settingUtc) {
        this.settingUtc = settingUtc;
    }

    public boolean isSettingTimeZone() {
        return settingTimeZone;
    }

    public void setSettingTimeZone(boolean settingTimeZone) {
        this.settingTimeZone = settingTimeZone;
    }

    public boolean isSettingTimeStamp() {
        return settingTimeStamp;
    }

    public void setSettingTimeStamp(boolean settingTimeStamp) {
        this.settingTimeStamp = settingTimeStamp;
    }

    public int getUtc() {
        return utc;
    }

    public void setUtc(int utc) {
        this.utc = utc;
        this.settingUtc = true;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
        this.settingTimeZone = true;
    }

    /** Year, month, day, hour, minute, second; null when not set. */
    public int[] getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int year, int month, int day, int hour, int minute, int second) {
        this.timeStamp = new int[]{year, month, day, hour, minute, second};
        this.settingTimeStamp = true;
    }
}
