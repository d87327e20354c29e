package com.lanmenix.iot.common.cmd;

/**
 * Constants carry no explicit id, unlike ControlCmd. Anything relying on ordinal() depends on this
 * declaration order.
 */
public enum DataCmd {

    /**
     * Device alarm
     */
    ALARM,

    /**
     * Device will remind user drink water
     */
    DRINK_REMIND,

    /**
     * Device will remind user target value
     */
    TARGET_REMIND,

    /**
     * Device will remind user after sitting too long
     */
    LONG_SIT_REMIND,

    /**
     * Device will remind user to do the meditation
     */
    MEDITATION_REMIND
}
