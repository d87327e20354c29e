/*
 * Groups int codes that name device features, each written as a 32-bit hex literal. The class
 * holds only static final fields and no instance state. Because these are compile-time constants,
 * Java inlines them into calling code, so changing a value requires recompiling the callers.
 */
package com.talbeto.sdk.bean;

public class TGFunctions {
    /**
     * 久坐提醒
     */
    public static final int FUNC_STAND_COUNT = 0x02090840;
    public static final int FUNC_EVENT_REMINDER = 0x02090901;
    public static final int FUNC_FIND_DEVICE = 0x02090904;
    public static final int FUNC_IOT = 0x02090908;
    /**
     * 蓝牙配置
     */
    public static final int FUNC_BT = 0x02090920;
    public static final int FUNC_NFC = 0x02090910;
    public static final int FUNC_STRESS = 0x02070510;
    /**
     * 生理周期配置
     */
    public static final int FUNC_PHYSIOLOGICAL_CYCLE = 0x02070501;
    /**
     * GPS配置
     */
    public static final int FUNC_GPS = 0x02070301;

    /**
     * GPS直跑使用APP端GPS功能
     */
    public static final int FUNC_USE_APP_GPS = 0x02070780;

    public static final int FUNC_STRESS_CONFIG = 0x02090980;

    public static final int FUNC_SPO2_CONFIG = 0x02090980;

}
