package com.lanmenix.iot.headset.tl.protocol.commands;

/**
 * One hearing-enhancement value for one ear: device type (1 left, 2 right), enhancement type and
 * dB value, sent as three bytes in that order.
 */
public class HearingEnhancementInfo {
    private final int deviceType;
    private final int type;
    private final int dbValue;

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

    public byte[] getData() {
        return new byte[]{(byte) deviceType, (byte) type, (byte) dbValue};
    }
}
