/*
 * Maps integer view-type codes to the enum's chart categories and back. valueOf(int) turns a code
 * into a constant, and value() returns the code each constant was built with; codes 2 to 7 match
 * the constants one to one.
 */
package com.lanmenix.iot.bracelet.util;

public enum ViewType {
    STEP(2), SLEEP(3), HEART(4), SPORT(5), BLOOD(6), WEIGHT(7);

    private ViewType(int value) {
        this.value = value;
    }

    private int value = 0;

    public static final int TIPS_VIEW_TYPE = 0;
    public static final int DEVICE_VIEW_TYPE = 1;
    public static final int STEP_VIEW_TYPE = 2;
    public static final int SLEEP_VIEW_TYPE = 3;
    public static final int HEART_VIEW_TYPE = 4;
    public static final int SPORT_VIEW_TYPE = 5;
    public static final int OXYGEN_VIEW_TYPE = 6;
    public static final int WEIGHT_VIEW_TYPE = 7;

    /**
     * Codes 0 and 1 and any unknown code give null, so callers must check the result. Code 6
     * (OXYGEN_VIEW_TYPE) yields BLOOD.
     */
    public static ViewType valueOf(int value){
        switch (value){
            case TIPS_VIEW_TYPE:
                return null;
            case DEVICE_VIEW_TYPE:
                return null;
            case STEP_VIEW_TYPE:
                return STEP;
            case SLEEP_VIEW_TYPE:
                return SLEEP;
            case HEART_VIEW_TYPE:
                return HEART;
            case SPORT_VIEW_TYPE:
                return SPORT;
            case OXYGEN_VIEW_TYPE:
                return BLOOD;
            case WEIGHT_VIEW_TYPE:
                return WEIGHT;
        }
        return null;
    }

    public int value() {
        return value;
    }
}
