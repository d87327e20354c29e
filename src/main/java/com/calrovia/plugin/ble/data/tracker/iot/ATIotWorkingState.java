/*
 * Working-state codes are Invalid 0, Online 1 and Offline 2. getWorkingState returns Invalid for
 * any unknown code, so 9 maps to Invalid rather than to null as ATIotStatus.getStatus would.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotWorkingState {
    // 未知
    Invalid (0),
    /// 在线
    Online (1),
    /// 离线
    Offline (2);

    private int state;
    public int getValue(){return this.state;}

    ATIotWorkingState(int state) {
        this.state = state;
    }

    public static ATIotWorkingState getWorkingState(int state) {
        for (ATIotWorkingState workingState : ATIotWorkingState.values()) {
            if (workingState.getValue() == state) {
                return workingState;
            }
        }
        return Invalid;
    }
}
