/*
 * Names four attribute display categories; getAttsCategory maps a code to its constant and falls
 * back to Switch for any other code, such as 0 or 5.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotAttsCategory {
    Switch(1),
    Array(2),
    Set(3),
    Text(4),
    ;

    private int value;

    public int getValue() {
        return value;
    }

    ATIotAttsCategory(int value) {
        this.value = value;
    }

    public static ATIotAttsCategory getAttsCategory(int value) {
        for (ATIotAttsCategory category : values()) {
            if (category.getValue() == value) {
                return category;
            }
        }
        return Switch;
    }
}
