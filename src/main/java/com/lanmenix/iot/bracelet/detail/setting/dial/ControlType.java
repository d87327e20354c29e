/*
 * Maps each dial control kind to a fixed integer code and back again. getByValue checks the
 * constants in declaration order and falls back to UNKNOWN when no code matches.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial;

public enum ControlType {

    /**
     * 未知类型
     */
    UNKNOWN(0),
    /**
     * 时间位置
     */
    TIME_PLACE(1),
    /**
     * 时间的颜色
     */
    TIME_COLOR(2),
    /**
     * 背景色
     */
    BACKGROUND_COLOR(3),
    /**
     * 时间空心实心
     */
    HOLLOW_SOLID(4),
    /**
     * 表盘外形
     */
    DIAL_SHAPE(5),
    /**
     * 表针选择
     */
    POINTER_SELECTION(6),
    DIAL_CHANGE(7),
    DATA_SHOW(8),
    STRIPES_ANGLE(9),
    /**
     * 条纹数目
     */
    STRIPES_Number(10),
    /**
     * 卡西欧表盘颜色
     */
    CASIO_COLOR(12),
    /**
     * 背景变化
     */
    BACKGROUND_CHANGE(13);;

    ControlType(int type) {
        this.type = type;
    }

    int type;

    public int getType() {
        return type;
    }

    /**
     * This is a linear search that returns the first constant whose code matches. A code that no
     * constant carries, such as 11 or a negative number, returns UNKNOWN instead of null, so
     * callers do not need a null check.
     */
    public static ControlType getByValue(int type) {
        for (ControlType controlType : ControlType.values()) {
            if (controlType.getType() == type) {
                return controlType;
            }
        }
        return UNKNOWN;
    }

    public void setType(int type) {
        this.type = type;
    }
}
