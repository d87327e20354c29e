/*
 * Extends the base heart-rate detail value object with per-index minimum and maximum heart rates,
 * a list of blood-oxygen item lists and a chart data model. The sleep presenter zeroes entries of
 * these lists by index for periods with no sleep.
 */
package com.lanmenix.iot.bracelet.entity.vo;

import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;

import java.util.ArrayList;
import java.util.List;

public class NewHrDetailVO extends HeartRateDetailVO {

    /**
     * Both lists start empty, so set(index, ...) on them throws until they are filled or replaced
     * through the setters.
     */
    private List<Integer> minHrs = new ArrayList<>();
    private List<Integer> maxHrs = new ArrayList<>();
    private List<List<BloodOxgenItem>> detailItems = new ArrayList<>();
    private DataModel dataModel;

    public List<Integer> getMinHrs() {
        return minHrs;
    }

    public void setMinHrs(List<Integer> minHrs) {
        this.minHrs = minHrs;
    }

    public List<Integer> getMaxHrs() {
        return maxHrs;
    }

    public void setMaxHrs(List<Integer> maxHrs) {
        this.maxHrs = maxHrs;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }
}
