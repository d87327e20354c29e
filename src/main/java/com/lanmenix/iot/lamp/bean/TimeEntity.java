/*
 * Pairs a number with a description. toString joins them with no separator, so (5, "min") prints
 * "5min".
 */
package com.lanmenix.iot.lamp.bean;

public class TimeEntity {
    private int valueInt;
    private String descStr;

    public TimeEntity(int valueInt, String descStr) {
        this.valueInt = valueInt;
        this.descStr = descStr;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getDescStr() {
        return descStr;
    }

    @Override
    public String toString() {
        return valueInt + descStr;
    }
}
