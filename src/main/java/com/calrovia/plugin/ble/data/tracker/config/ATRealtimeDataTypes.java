/*
 * Lists the kinds of real-time data by their numeric codes 0 to 8 and maps a received code back to
 * its constant.
 */
package com.calrovia.plugin.ble.data.tracker.config;

public enum ATRealtimeDataTypes {
    /**
     * 未知，预留
     */
    Unknown(0),
    /**
     * 当天概览
     */
    TodayOverview(1),
    /**
     * 步数
     */
    Step(2),
    /**
     * 卡路里
     */
    Calories(3),
    /**
     * 站立时间
     */
    StandingTime(4),
    /**
     * 运动时间
     */
    ExerciseTime(5),
    /**
     * 电量
     */
    Battery(6),
    /**
     * 天气
     */
    Weather(7),
    /**
     * 时间
     */
    Date(8)

    ;

    private int value;

    private ATRealtimeDataTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in turn. Any code without a match, such as 9 or -1, falls back to
     * Unknown rather than null.
     */
    public static ATRealtimeDataTypes getType(int value) {
        for (ATRealtimeDataTypes item : ATRealtimeDataTypes.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return Unknown;
    }
}
