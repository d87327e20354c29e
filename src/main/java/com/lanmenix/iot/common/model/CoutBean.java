package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.vo.BaseDetailVO;

/**
 * Summary values of a period of readings (SpO2, stress): lowest, highest, average and number of
 * readings. Subclasses print them in their own toString.
 */
public class CoutBean extends BaseDetailVO {
    protected int minValue;
    protected int maxValue;
    protected int avgValue;
    protected int count;

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
