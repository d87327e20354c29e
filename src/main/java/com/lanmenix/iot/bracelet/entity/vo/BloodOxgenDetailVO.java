package com.lanmenix.iot.bracelet.entity.vo;

import com.lanmenix.iot.common.domain.BloodOxgenItem;

/**
 * SpO2 detail of a day or a period; count is the number of measurements.
 */
public class BloodOxgenDetailVO extends MeasureDetailVO<BloodOxgenItem> {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
