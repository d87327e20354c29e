package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * Switchable tracker functions; command is the 16-bit function id sent after the command byte.
 */
public enum ATFunctionType {
    HeartbeatDataCollect(0x01),
    ScreenPowerOn(0x02),
    ManualExerciseMode(0x03),
    LowBatteryReminder(0x04),
    scrollDisplay(0x05);

    public final int command;

    ATFunctionType(int command) {
        this.command = command;
    }
}
