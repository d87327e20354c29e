/*
 * Carries a heart-rate detail summary: resting, average, maximum and minimum rates as strings,
 * minutes spent in five zones, a start time and the item list. toString prints only the fields
 * declared here, not those of BaseDetailVO.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.model.HealthHeartRateItemBean;

import java.util.List;

public class HeartRateDetailVO extends BaseDetailVO {

    /**
     * Rates are kept as strings, so any number formatting or parsing happens in callers; each is
     * null until set.
     */
    private String restHeartRate;
    private String avgHeartRate;
    private String maxHeartRate;
    private String minHeartRate;
    /**
     * Zone minutes are plain ints that default to 0, so an unset zone cannot be told apart from a
     * zone with zero minutes.
     */
    private int burnFatMinutes;
    private int warmUpMinutes;
    private int aerobicMinutes;
    private int anaerobicMinutes;
    private int limitMinutes;
    private String startTimeValue;

    /**
     * Null until setItemList is called; the list passed in is stored as given.
     */
    private List<HealthHeartRateItemBean> itemList;

    public int getBurnFatMinutes() {
        return burnFatMinutes;
    }

    public void setBurnFatMinutes(int burnFatMinutes) {
        this.burnFatMinutes = burnFatMinutes;
    }

    public int getWarmUpMinutes() {
        return warmUpMinutes;
    }

    public void setWarmUpMinutes(int warmUpMinutes) {
        this.warmUpMinutes = warmUpMinutes;
    }

    public int getAerobicMinutes() {
        return aerobicMinutes;
    }

    public void setAerobicMinutes(int aerobicMinutes) {
        this.aerobicMinutes = aerobicMinutes;
    }

    public int getAnaerobicMinutes() {
        return anaerobicMinutes;
    }

    public void setAnaerobicMinutes(int anaerobicMinutes) {
        this.anaerobicMinutes = anaerobicMinutes;
    }

    public int getLimitMinutes() {
        return limitMinutes;
    }

    public void setLimitMinutes(int limitMinutes) {
        this.limitMinutes = limitMinutes;
    }

    public List<HealthHeartRateItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<HealthHeartRateItemBean> itemList) {
        this.itemList = itemList;
    }

    public String getStartTimeValue() {
        return startTimeValue;
    }

    public void setStartTimeValue(String startTimeValue) {
        this.startTimeValue = startTimeValue;
    }


    public String getRestHeartRate() {
        return restHeartRate;
    }

    public void setRestHeartRate(String restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    public String getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public String getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(String maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public String getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(String minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    /**
     * Nested items print through each HealthHeartRateItemBean's toString.
     */
    @Override
    public String toString() {
        return "HeartRateDetailVO{" +
                "restHeartRate='" + restHeartRate + '\'' +
                ", avgHeartRate='" + avgHeartRate + '\'' +
                ", maxHeartRate='" + maxHeartRate + '\'' +
                ", minHeartRate='" + minHeartRate + '\'' +
                ", burnFatMinutes=" + burnFatMinutes +
                ", warmUpMinutes=" + warmUpMinutes +
                ", aerobicMinutes=" + aerobicMinutes +
                ", anaerobicMinutes=" + anaerobicMinutes +
                ", limitMinutes=" + limitMinutes +
                ", startTimeValue='" + startTimeValue + '\'' +
                ", itemList=" + itemList +
                '}';
    }
}
