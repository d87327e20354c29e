/*
 * Holds heart-rate zone bounds and high/low alarm settings as plain fields, each set independently
 * with no cross-checks.
 */
package com.talbeto.sdk.bean;

/**
 * Heart-rate zones (five bounds) and the high/low alarms.
 */
public class TGHeartRateRangeConfig {

    /**
     * maxHr and minHr default to 0 and are never compared, so a minHr above maxHr is accepted.
     */
    private int maxHr;
    /**
     * range1 to range5 are five independent ints; nothing enforces ascending order or that they
     * lie between minHr and maxHr, so 150 followed by 120 is stored as given.
     */
    private int range1;
    private int range2;
    private int range3;
    private int range4;
    private int range5;
    private int minHr;
    /**
     * The alarm switches are separate from the bounds: maxHr and minHr keep their numbers when
     * enableMax or enableMin is false.
     */
    private boolean enableMax;
    private boolean enableMin;

    public int getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getRange1() {
        return range1;
    }

    public void setRange1(int range1) {
        this.range1 = range1;
    }

    public int getRange2() {
        return range2;
    }

    public void setRange2(int range2) {
        this.range2 = range2;
    }

    public int getRange3() {
        return range3;
    }

    public void setRange3(int range3) {
        this.range3 = range3;
    }

    public int getRange4() {
        return range4;
    }

    public void setRange4(int range4) {
        this.range4 = range4;
    }

    public int getRange5() {
        return range5;
    }

    public void setRange5(int range5) {
        this.range5 = range5;
    }

    public int getMinHr() {
        return minHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public boolean isEnableMax() {
        return enableMax;
    }

    public void setEnableMax(boolean enableMax) {
        this.enableMax = enableMax;
    }

    public boolean isEnableMin() {
        return enableMin;
    }

    public void setEnableMin(boolean enableMin) {
        this.enableMin = enableMin;
    }
}
