package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * How the tracker vibrates for a reminder.
 */
public enum ATVibrationMode {
    Continuous(0x00);

    private final int value;

    ATVibrationMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
