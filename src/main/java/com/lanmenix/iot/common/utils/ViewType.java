/*
 * Names view types by integer code, alongside plain int constants for the same codes and the extra
 * key VIEW_TYPE.
 */
package com.lanmenix.iot.common.utils;

public enum ViewType {
    STEP(2),
    SLEEP(3),
    HEART(4),
    SPORT(5),
    BLOOD(6),
    PRESSURE(7),
    WEIGHT(9),
    RELAX(10);

    public final static int STEP_VIEW_TYPE = 2;
    public final static int SLEEP_VIEW_TYPE = 3;
    public final static int HEART_VIEW_TYPE = 4;
    public final static int SPORT_VIEW_TYPE = 5;
    /**
     * The oxygen constant shares code 6 with the BLOOD value.
     */
    public final static int OXYGEN_VIEW_TYPE = 6;
    public final static int PRESSURE_VIEW_TYPE = 7;
    public final static int WEIGHT_VIEW_TYPE = 9;
    public final static int RELAX_VIEW_TYPE = 10;
    public final static int FEMALE_HEALTH_TYPE = 8;

    /**
     * Set once by the constructor and read through value().
     */
    private int value = 0;

    private ViewType(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String). Any code without an enum value, such as 1 or
     * FEMALE_HEALTH_TYPE's 8, gives null.
     */
    public static ViewType valueOf(int value) {
        switch (value) {
            case 2:
                return STEP;
            case 3:
                return SLEEP;
            case 4:
                return HEART;
            case 5:
                return SPORT;
            case 6:
                return BLOOD;
            case 7:
                return PRESSURE;
            case 9:
                return WEIGHT;
            case 10:
                return RELAX;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }

    public static final String VIEW_TYPE = "VIEWTYPE";


}
