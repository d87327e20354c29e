/*
 * Lists device categories with their own codes and offers two lookups that use different
 * numberings.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotCategory {
    Unknown(0),
    Headset(1),//耳机
    SmartBulb(2),//智能灯泡
    Socket(3),//插座
    AirConditioners(4),
    SmartSpeaker(5),
    SmartScale(6),
    SmartCamera(7),
    CleanRobot(9)
    ;

    private int value;

    public int getValue() {
        return value;
    }

    ATIotCategory(int value) {
        this.value = value;
    }

    /**
     * Matches the constant's own code, and returns Headset rather than Unknown for any code with
     * no match, such as 8.
     */
    public static ATIotCategory getCategory(int value) {
        for (ATIotCategory category : values()) {
            if (category.getValue() == value) {
                return category;
            }
        }
        return Headset;
    }


    /**
     * Maps a second numbering onto the constants; for example, 2 gives SmartSpeaker, whose own
     * code is 5, and ids outside 2 to 9 give Unknown.
     */
    public static ATIotCategory toIotCategory(int categoryId) {
        if (categoryId == 2) {//智能音箱
            return SmartSpeaker;
        }
        if (categoryId == 3) {//智能耳机
            return Headset;
        }
        if (categoryId == 4) {//智能灯
            return SmartBulb;
        }
        if (categoryId == 5) {//智能摄像头
            return SmartCamera;
        }
        if (categoryId == 6) {//智能体脂称
            return SmartScale;
        }
        if (categoryId == 7) {//智能插座
            return Socket;
        }
        if (categoryId == 8) {//智能空调
            return AirConditioners;
        }
        if (categoryId == 9) {//扫地机器人
            return CleanRobot;
        }
        return Unknown;
    }
}
