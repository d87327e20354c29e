package com.calrovia.ble.bean.constant;

/**
 * Command codes of the A6 fat-scale packets: the first two bytes of a packet's data. The values
 * are this project's own numbering of the protocol; EXCEPTION stands for a code that no entry has.
 */
public enum PacketProfile {
    UNKNOWN(0x0000),
    DEVICE_REGISTE_RESULT(0x0002),
    DEVICE_A6_LOGIN_REQUEST(0x0007),
    DEVICE_A6_INIT_REQUEST(0x0009),
    DEVICE_A6_BIND_RESULT(0x0010),
    DEVICE_A6_UNBIND_NOTICE(0x0011),
    DEVICE_A6_UNBIND_RESULT(0x0012),
    DEVICE_A6_SETTING_RESULT(0x1002),
    RECEIVE_USER_INFO_TO_WEIGHT_FOR_A6(0x1003),
    RECEIVE_TARGET_TO_WEIGHT_FOR_A6(0x1004),
    RECEIVE_UNIT_TO_WEIGHT_FOR_A6(0x1005),
    QUERY_DEVICE_CONFIG_INFO(0x1006),
    DEVICE_A6_WEIGHT_DATA(0x4802),
    NEW_MEASURE_DATA(0x4803),
    EXCEPTION(0xFFFF);

    private final int commndValue;

    PacketProfile(int commndValue) {
        this.commndValue = commndValue;
    }

    public int getCommndValue() {
        return commndValue;
    }

    public static PacketProfile fromCommand(int command) {
        for (PacketProfile profile : values()) {
            if (profile.commndValue == command) {
                return profile;
            }
        }
        return EXCEPTION;
    }

    /** From the hex command of a packet; text that is no hex number gives EXCEPTION. */
    public static PacketProfile fromCommand(String hexCommand) {
        try {
            return fromCommand(Integer.parseInt(hexCommand, 16));
        } catch (NumberFormatException | NullPointerException e) {
            return EXCEPTION;
        }
    }
}
