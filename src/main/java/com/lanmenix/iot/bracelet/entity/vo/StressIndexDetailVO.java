package com.lanmenix.iot.bracelet.entity.vo;

import com.lanmenix.iot.common.domain.StressIndexItem;

/**
 * Stress detail of a day or a period; count is the comma-separated count per stress level
 * (CardDataUtil.getStressDistribution), or the server's measurement count.
 */
public class StressIndexDetailVO extends MeasureDetailVO<StressIndexItem> {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
