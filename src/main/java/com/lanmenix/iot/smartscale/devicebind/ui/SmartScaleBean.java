package com.lanmenix.iot.smartscale.devicebind.ui;

/**
 * One body figure on the demo scale page: title, rating, value, unit and trend (0 none, 1 up,
 * 2 down).
 */
public class SmartScaleBean {
    private final String title;
    private final String desc;
    private final String value;
    private final String unit;
    private final int trend;

    public SmartScaleBean(String title, String desc, String value, String unit, int trend) {
        this.title = title;
        this.desc = desc;
        this.value = value;
        this.unit = unit;
        this.trend = trend;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getTrend() {
        return trend;
    }
}
