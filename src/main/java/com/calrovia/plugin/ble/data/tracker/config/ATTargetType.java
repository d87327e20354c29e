/*
 * Names goal types, each by a single-bit code from 0x01 to 0x40, with UnKnown as 0x00.
 */
package com.calrovia.plugin.ble.data.tracker.config;

public enum ATTargetType {

    /**
     * 未知
     */
    UnKnown(0x00),

    /**
     * 步数
     */
    Step(0x01),

    /**
     * 卡路里
     */
    Calories(0x02),

    /**
     * 距离
     */
    Distance(0x04),

    /**
     * 深睡时间
     */
    DeepSleep(0x08),

    /**
     * 站立时间
     */
    StandTime(0x10),

    /**
     * 运动时间
     */
    SportTime(0x20),

    /**
     * 游泳次数
     */
    NumOfSwimming(0x40);

    private int command;

    private ATTargetType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    /**
     * Only exact codes match, so a value with several bits set, such as 0x03, returns UnKnown.
     */
    public static ATTargetType getType(int command) {
        for (ATTargetType type : ATTargetType.values()) {
            if (type.getCommand() == command) {
                return type;
            }
        }
        return UnKnown;
    }
}
