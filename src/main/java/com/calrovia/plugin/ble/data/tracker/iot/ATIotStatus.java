/*
 * Two-value status code, Offline 1 and Online 2, and getStatus returns null for any other code.
 * The numbering is the reverse of ATIotWorkingState, so the two enums' codes must not be mixed.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotStatus {

    Offline (1),
    Online (2);

    private int value;
    public int getValue(){return this.value;}

    ATIotStatus(int value) {
        this.value = value;
    }

    public static ATIotStatus getStatus(int status) {
        for (ATIotStatus state : ATIotStatus.values()) {
            if (state.getValue() == status) {
                return state;
            }
        }
        return null;
    }
}
