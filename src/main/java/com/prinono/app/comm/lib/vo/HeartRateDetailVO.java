/*
 * Carries the figures for a heart-rate detail view: rest, average, maximum and minimum rates as
 * strings, minutes spent in five intensity zones as ints, a start time, and the list of
 * per-reading items. It does no calculation; each getter returns exactly what the matching setter
 * stored, and toString prints all eleven fields.
 */
package com.prinono.app.comm.lib.vo;

import com.lanmenix.iot.common.model.HealthHeartRateItemBean;

import java.util.List;

public class HeartRateDetailVO {

    /**
     * The rate figures are strings, so they stay null until set, while the zone minutes below
     * start at 0.
     */
    private String restHeartRate;//静息心率
    private String avgHeartRate;//平均心率
    private String maxHeartRate;//最大心率
    private String minHeartRate;//最小心率

    /**
     * The five zone counts are set independently; nothing here checks that they add up to any
     * total.
     */
    private int burnFatMinutes;//燃脂时间
    private int warmUpMinutes;//热身时间
    private int aerobicMinutes;//有氧时间
    private int anaerobicMinutes;//无氧时间
    private int limitMinutes;//极限时间

    private String startTimeValue;//开始时间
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

    /**
     * Returns the stored list itself, or null if setItemList was never called.
     */
    public List<HealthHeartRateItemBean> getItemList() {
        return itemList;
    }

    /**
     * Keeps the list reference it is given without copying it, so later changes to that list show
     * here.
     */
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
