/*
 * Holds one countdown setting as plain mutable state: the index of a preset, a flag for a
 * self-defined duration, and a value in seconds.
 */
package com.lanmenix.iot.lamp.bean;

public class CountDownConfig {
    private int timeDownIndex = 0;
    private boolean isTimeDownSelfDefine = false;
    /**
     * This field has no initializer, so it reads 0 until setSecondValue is called.
     */
    private int secondValue;

    public int getTimeDownIndex() {
        return timeDownIndex;
    }

    public void setTimeDownIndex(int timeDownIndex) {
        this.timeDownIndex = timeDownIndex;
    }

    public boolean isTimeDownSelfDefine() {
        return isTimeDownSelfDefine;
    }

    public void setTimeDownSelfDefine(boolean timeDownSelfDefine) {
        isTimeDownSelfDefine = timeDownSelfDefine;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }
}
