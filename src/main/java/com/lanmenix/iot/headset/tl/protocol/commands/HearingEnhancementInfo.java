package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * One hearing-enhancement value for one ear: device type (1 left, 2 right), enhancement type and
 * dB value, sent as three bytes in that order.
 */
public class HearingEnhancementInfo {
    private int deviceType;
    private int type;
    private int dbValue;

    public HearingEnhancementInfo() {
    }

    /** The three bytes as the device sends them. */
    public HearingEnhancementInfo(byte[] data) {
        this(data[0], data[1], data[2]);
    }

    public HearingEnhancementInfo(int deviceType, int type, int dbValue) {
        this.deviceType = deviceType;
        this.type = type;
        this.dbValue = dbValue;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getType() {
        return type;
    }

    public int getDbValue() {
        return dbValue;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDbValue(int dbValue) {
        this.dbValue = dbValue;
    }

    public byte[] getData() {
        return new byte[]{(byte) deviceType, (byte) type, (byte) dbValue};
    }
}
