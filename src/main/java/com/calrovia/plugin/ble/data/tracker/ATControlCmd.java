package com.calrovia.plugin.ble.data.tracker;

/**
 * Call and music control actions sent from the tracker (bits 0-6 of the control byte) or to it.
 * Volume stands for a control byte with the volume flag set.
 */
public enum ATControlCmd {
    Answer(0x01),
    Hangup(0x02),
    Mute(0x03),
    Volume(0x80);

    private final int value;

    ATControlCmd(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The action with this code, or null for an unknown code. */
    public static ATControlCmd getControlCmd(int value) {
        for (ATControlCmd cmd : values()) {
            if (cmd.value == value) {
                return cmd;
            }
        }
        return null;
    }
}
