/*
 * Adds a list of stress-index items and a lastDate string to the minimum, maximum, average and
 * count fields inherited from CoutBean. Aside from toString, its methods only store or return
 * these fields.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.model.CoutBean;

import java.util.List;

public class StressIndexDataVO extends CoutBean {
    private List<StressIndexItem> stressIndexDatas;
    private String lastDate;


    public List<StressIndexItem> getStressIndexDatas() {
        return stressIndexDatas;
    }

    public void setStressIndexDatas(List<StressIndexItem> stressIndexDatas) {
        this.stressIndexDatas = stressIndexDatas;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    @Override
    public String toString() {
        // Prints the inherited minValue, maxValue, avgValue and count fields directly, and leaves
        // lastDate out.
        return "StressIndexDataVO{" +
                "stressIndexDatas=" + stressIndexDatas +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", avgValue=" + avgValue +
                ", count=" + count +
                '}';
    }
}
