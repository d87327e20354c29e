/*
 * Maps integer codes 0 to 8 to chart kinds, and getChart turns a received code back into a
 * constant.
 */
package com.calrovia.plugin.ble.data.tracker.config;

public enum ATDataChart {
    /**
     * Unknown
     */
    Unknown(0),
    Step(1),
    Calories(2),
    StandingTime(3),
    ExerciseTime(4),
    Weather(5),
    HeartRate(6),
    Sleep(7),
    Music(8);

    private int value;

    ATDataChart(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches the constants in order; any unmatched code, such as 9 or -1, yields Unknown rather
     * than null.
     */
    public static ATDataChart getChart(int value) {
        for (ATDataChart ty : ATDataChart.values()) {
            if (ty.getValue() == value) {
                return ty;
            }
        }
        return Unknown;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
