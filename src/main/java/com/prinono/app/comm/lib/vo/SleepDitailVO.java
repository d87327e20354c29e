/*
 * Carries the figures for a sleep detail view: sleep, awake and total times, and deep and shallow
 * sleep with their percentages, all as strings, plus lists of sleep items and heart-rate items.
 * Nothing is computed here; each getter returns what its setter stored.
 */
package com.prinono.app.comm.lib.vo;

import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;

import java.util.List;

public class SleepDitailVO {

    private String sleepTime;//总睡眠时间
    private String awakeTime;//清醒时间
    private String totalSleepTime;//睡觉时间
    /**
     * Percent values are kept as strings, so any formatting is done by whoever sets them.
     */
    private String sleepPercent;//深度睡眠
    private String sleepDeep;//深度睡眠
    private String sleepShallow;//浅度睡眠

    private String sleepShallowPercent;//浅度睡眠

    /**
     * Both lists are stored as given, without copying, and are null until set.
     */
    private List<HealthSleepItemBean> items;

    private List<HealthHeartRateItemBean> heartRateItems;

    public String getSleepShallowPercent() {
        return sleepShallowPercent;
    }

    public void setSleepShallowPercent(String sleepShallowPercent) {
        this.sleepShallowPercent = sleepShallowPercent;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    /**
     * Returns the heart-rate list as stored, or null if setHeartRateItems was never called.
     */
    public List<HealthHeartRateItemBean> getHeartRateItems() {
        return heartRateItems;
    }

    public void setHeartRateItems(List<HealthHeartRateItemBean> heartRateItems) {
        this.heartRateItems = heartRateItems;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }

    public String getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(String totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public String getSleepPercent() {
        return sleepPercent;
    }

    public void setSleepPercent(String sleepPercent) {
        this.sleepPercent = sleepPercent;
    }

    public String getSleepDeep() {
        return sleepDeep;
    }

    public void setSleepDeep(String sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public String getSleepShallow() {
        return sleepShallow;
    }

    public void setSleepShallow(String sleepShallow) {
        this.sleepShallow = sleepShallow;
    }

    @Override
    public String toString() {
        // The printed text includes the sleep items but leaves out sleepShallowPercent and
        // heartRateItems.
        return "SleepDitailVO{" +
                "sleepTime='" + sleepTime + '\'' +
                ", awakeTime='" + awakeTime + '\'' +
                ", totalSleepTime='" + totalSleepTime + '\'' +
                ", sleepPercent='" + sleepPercent + '\'' +
                ", sleepDeep='" + sleepDeep + '\'' +
                ", sleepShallow='" + sleepShallow + '\'' +
                ", items=" + items +
                '}';
    }

    public List<HealthSleepItemBean> getItems() {
        return items;
    }

    /**
     * Stores the given list reference, so changes the caller makes to it later show through
     * getItems.
     */
    public void setItems(List<HealthSleepItemBean> items) {
        this.items = items;
    }
}
