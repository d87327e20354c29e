/*
 * Maps numeric device-type codes to named models. NONE has code 0 and is also the fallback for
 * codes that match no model.
 */
package com.lanmenix.iot.headset.wm.spplibrary.config;

public enum BTDeviceType {
    NONE(0),
    RB_001(0x1001),
    RT_001(0x2001),
    RT_002(0x2002),
    RT_003(0x2003);


    private int type;

    BTDeviceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Rewrites the code on the shared enum constant, which changes later getDeviceType results for
     * every caller.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Linear search over values() in which the first match wins. An unmatched code such as 0x3001
     * yields NONE, never null.
     */
    public static BTDeviceType getDeviceType(int type) {
        BTDeviceType[] btDeviceTypes = values();
        BTDeviceType result = NONE;
        for (BTDeviceType btDeviceType : btDeviceTypes) {
            if (btDeviceType.getType() == type) {
                result = btDeviceType;
                break;
            }
        }

        return result;
    }
}
