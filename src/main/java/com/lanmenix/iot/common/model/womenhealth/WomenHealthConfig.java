/*
 * IConfig value holding menstrual settings: period length, cycle length, the last period's begin
 * and end, and whether auto-prediction is on.
 */
package com.lanmenix.iot.common.model.womenhealth;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.utils.DateUtil;

public class WomenHealthConfig implements IConfig {
    /**
     * Both are ints that default to 0, and the setters accept any value, including zero or
     * negative.
     */
    private int menstrualDays;
    private int menstrualCycle;
    /**
     * toString passes these two to DateUtil.formatMillis as millisecond timestamps; nothing here
     * checks that the end is not before the begin.
     */
    private long lastMenstrualBegin;
    private long lastMenstrualEnd;
    private boolean menstrualAutoPredict;

    public int getMenstrualDays() {
        return menstrualDays;
    }

    public void setMenstrualDays(int menstrualDays) {
        this.menstrualDays = menstrualDays;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public long getLastMenstrualBegin() {
        return lastMenstrualBegin;
    }

    public void setLastMenstrualBegin(long lastMenstrualBegin) {
        this.lastMenstrualBegin = lastMenstrualBegin;
    }

    public long getLastMenstrualEnd() {
        return lastMenstrualEnd;
    }

    public void setLastMenstrualEnd(long lastMenstrualEnd) {
        this.lastMenstrualEnd = lastMenstrualEnd;
    }

    public boolean isMenstrualAutoPredict() {
        return menstrualAutoPredict;
    }

    public void setMenstrualAutoPredict(boolean menstrualAutoPredict) {
        this.menstrualAutoPredict = menstrualAutoPredict;
    }

    @Override
    public String toString() {
        // Prints each value raw and each timestamp also as yyyy-MM-dd HH:mm:ss, with embedded line
        // breaks so the output spans several lines.
        return "WomenHealthConfig{" +
                "\nmenstrualDays=" + menstrualDays +
                ", menstrualCycle=" + menstrualCycle +
                ", \nlastMenstrualBegin=" + lastMenstrualBegin + " " + DateUtil.formatMillis(lastMenstrualBegin, "yyyy-MM-dd HH:mm:ss") +
                ", \nlastMenstrualEnd=" + lastMenstrualEnd + " " + DateUtil.formatMillis(lastMenstrualEnd, "yyyy-MM-dd HH:mm:ss") +
                ", \nmenstrualAutoPredict=" + menstrualAutoPredict +
                '}';
    }
}
