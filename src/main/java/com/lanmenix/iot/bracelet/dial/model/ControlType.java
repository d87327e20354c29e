/*
 * Defines the numeric codes that identify each kind of dial control, and maps a raw code back to
 * its constant. Codes with no constant resolve to UNKNOWN.
 */
package com.lanmenix.iot.bracelet.dial.model;

public enum ControlType {
    UNKNOWN(0x00),
    TIME_PLACE(0x01),
    TIME_COLOR(0x02),
    BACKGROUND_COLOR(0x03),
    HOLLOW_SOLID(0x04),
    DIAL_SHAPE(0x05),
    POINTER_SELECTION(0x06),
    DIAL_CHANGE(0x07),
    DATA_SHOW(0x08),
    STRIPES_ANGLE(0x09),
    STRIPES_Number(0x0A),
    CASIO_COLOR(0x0C),
    BACKGROUND_CHANGE(0x0D),
    ;

    int type;

    ControlType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans all constants in declaration order and returns the first whose code matches. A code
     * with no constant, for example 0x0B, falls through to UNKNOWN rather than null.
     */
    public static ControlType getByValue(int type) {
        for (ControlType controlType : ControlType.values()) {
            if (controlType.getType() == type) {
                return controlType;
            }
        }
        return ControlType.UNKNOWN;
    }

    /**
     * Changes the code on the shared enum constant itself, so it affects every user of that
     * constant and what getByValue matches afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }
}
