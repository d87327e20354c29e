/*
 * Mutable holder for five activity switches (automatic walk, run and bicycle recording,
 * auto-pause, end reminder), each an int meant to be SWITCH_ON or SWITCH_OFF; the fields are
 * public, so nothing limits them to 1 or 0.
 */
package com.prinono.app.comm.lib.model;

public class ActivitySwitchBean {

    /** 开启 */
    public static final int SWITCH_ON = 1;

    /** 关闭 */
    public static final int SWITCH_OFF = 0;

    /** 基于运动识别开启/关闭步行运动的自动记录 SWITCH_ON/SWITCH_OFF */
    public int autoIdentifySportWalk;
    /** 基于运动识别开启/关闭跑步运动的自动记录 SWITCH_ON/SWITCH_OFF */
    public int autoIdentifySportRun;
    /** 基于运动识别开启/关闭自行车运动的自动记录 SWITCH_ON/SWITCH_OFF */
    public int autoIdentifySportBicycle;
    /** 自动暂停开启/关闭 SWITCH_ON/SWITCH_OFF */
    public int autoPauseOnOff;
    /** 自动结束提醒开启/关闭 SWITCH_ON/SWITCH_OFF */
    public int autoEndRemindOnOffOnOff;

    /**
     * Prints all five switches as raw ints in declaration order.
     */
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
