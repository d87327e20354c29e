/*
 * Names six attribute types with distinct power-of-two codes; getStatus returns the constant whose
 * code equals its argument, or null when none does, such as for 3.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotAttType {
    ParAtt(1),
    AttDesc(2),
    DescColor(4),
    AttVal(8),
    AttValColor(16),
    AttSetInfoList(32);

    private int value;

    public int getValue() {
        return value;
    }

    ATIotAttType(int value) {
        this.value = value;
    }

    public static ATIotAttType getStatus(int status) {
        for (ATIotAttType type : values()) {
            if (type.getValue() == status) {
                return type;
            }
        }
        return null;
    }
}
