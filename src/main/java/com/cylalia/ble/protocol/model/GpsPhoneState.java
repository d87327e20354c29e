/*
 * Holds a GPS state code and an LED count selection. The constants give 0, 1 and 2 for the state.
 */
package com.cylalia.ble.protocol.model;

/**
 * 设置GPS开关状态类
 */
public class GpsPhoneState  {
    public static final int VALID = 0; // 开关操作正常
    public static final int OPEN_ING = 0; // GPS 正在开启
    public static final int OPEN_SUCCESS = 1; // GPS开启成功
    public static final int OPEN_FAIL = 2; // GPS开启失败

    public int state;
    /**
     * Only bits 0 and 1 count: a value of 2 (binary 10) selects an LED count of 5.
     */
    public int led_select;  //LED次数选择,bit0~1:00-1次,01:3次,10:5次,11:12次;

    @Override
    public String toString() {
        return "GpsPhoneState{" +
                "state=" + state +
                ", led_select=" + led_select +
                '}';
    }
}
