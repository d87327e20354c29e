/*
 * Holds the on/off switches for activity auto-recognition, auto pause and the auto end reminder as
 * int flags, where 1 means on and 0 means off; a new instance has every switch at 0.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * description: 活动的开关设置，手动结束等
 **/
public class ActivitySwitchBean implements IConfig {
    /**
     * These are the values the switch fields expect, but the fields are plain ints, so nothing
     * stops other values from being stored.
     */
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;

    public int autoIdentifySportWalk;//行走智能识别开关，0：关闭，1：打开，默认关闭
    public int autoIdentifySportRun;//跑步智能识别开关，0：关闭，1：打开，默认关闭
    public int autoIdentifySportBicycle;//骑行智能识别开关，0：关闭，1：打开，默认关闭
    /**
     * Kept private behind a getter and setter, unlike the per-sport switches, and left out of
     * toString.
     */
    private int autoIdentifySportTypeOnOff; //总开关

    public int getAutoIdentifySportTypeOnOff() {
        return autoIdentifySportTypeOnOff;
    }

    public void setAutoIdentifySportTypeOnOff(int autoIdentifySportTypeOnOff) {
        this.autoIdentifySportTypeOnOff = autoIdentifySportTypeOnOff;
    }

    /**
     * Public and also exposed through accessors, so callers may set it either way.
     */
    public int autoPauseOnOff;//自动暂停开关，0：关闭，1：打开，默认关闭


    public int getAutoPauseOnOff() {
        return autoPauseOnOff;
    }

    public void setAutoPauseOnOff(int autoPauseOnOff) {
        this.autoPauseOnOff = autoPauseOnOff;
    }

    //自动结束提醒开关，0：关闭，1：打开，默认关闭
    public int autoEndRemindOnOffOnOff;

    public int getAutoEndRemindOnOffOnOff() {
        return autoEndRemindOnOffOnOff;
    }

    public void setAutoEndRemindOnOffOnOff(int autoEndRemindOnOffOnOff) {
        this.autoEndRemindOnOffOnOff = autoEndRemindOnOffOnOff;
    }

    @Override
    public String toString() {
        return "ActivitySwitchBean{" +
                "autoIdentifySportWalk=" + autoIdentifySportWalk +
                ", autoIdentifySportRun=" + autoIdentifySportRun +
                ", autoIdentifySportBicycle=" + autoIdentifySportBicycle +
                ", autoPauseOnOff=" + autoPauseOnOff +
                ", autoEndRemindOnOffOnOff=" + autoEndRemindOnOffOnOff +
                '}';
    }
}
