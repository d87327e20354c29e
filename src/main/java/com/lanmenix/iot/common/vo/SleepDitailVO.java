/*
 * Carries one sleep summary as a serializable bean: bedtime, wake time, total duration, a duration
 * and percentage for each stage (all as strings), lists of sleep items, sleep domain records and
 * heart-rate items, per-point minimum and maximum heart rates, and a boolean flag. Each field is
 * reached through its own getter and setter. No method computes or cross-checks a value, so
 * keeping the durations and percentages consistent is up to whoever fills the object. Java
 * serialization of an instance succeeds only if every element in its lists is itself serializable.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SleepDitailVO implements Serializable {
    /**
     * Times and durations are stored as preformatted strings, and this class never parses them, so
     * the caller decides their format.
     */
    private String sleepTime;
    private String getUpTime;
    private String totalSleepTime;

    private String sleepDeep;
    private String sleepShallow;
    private String sleepEyeMove;
    private String sleepAwake;

    /**
     * The percentage fields are separate from the duration fields above, and nothing here
     * recomputes them when a duration changes.
     */
    private String sleepShallowPercent;
    private String sleepDeepPercent;
    private String sleepPercent;
    private String sleepEyeMovePercent;

    /**
     * These three list fields start as null, unlike the two heart-rate lists below, so readers
     * must check for null before iterating.
     */
    private List<HealthSleepItemBean> items;
    private List<HealthSleepDomain> sleepDomains;

    private List<HealthHeartRateItemBean> heartRateItems;

    /**
     * Starts as an empty mutable list. The setter stores the caller's list reference without
     * copying it, so later changes made through that list show up here.
     */
    private List<Integer> minHeartRates = new ArrayList<>();
    private List<Integer> maxHeartRates = new ArrayList<>();
    /**
     * Defaults to false until setOveryDay is called.
     */
    private boolean isOveryDay;

    public boolean isOveryDay() {
        return isOveryDay;
    }

    public void setOveryDay(boolean overyDay) {
        isOveryDay = overyDay;
    }

    public List<Integer> getMinHeartRates() {
        return minHeartRates;
    }

    public void setMinHeartRates(List<Integer> minHeartRates) {
        this.minHeartRates = minHeartRates;
    }

    public List<Integer> getMaxHeartRates() {
        return maxHeartRates;
    }

    public void setMaxHeartRates(List<Integer> maxHeartRates) {
        this.maxHeartRates = maxHeartRates;
    }

    public String getSleepAwake() {
        return sleepAwake;
    }

    public void setSleepAwake(String sleepAwake) {
        this.sleepAwake = sleepAwake;
    }

    public String getSleepAwakePercent() {
        return sleepAwakePercent;
    }

    public void setSleepAwakePercent(String sleepAwakePercent) {
        this.sleepAwakePercent = sleepAwakePercent;
    }

    public String getSleepEyeMove() {
        return sleepEyeMove;
    }

    public void setSleepEyeMove(String sleepEyeMove) {
        this.sleepEyeMove = sleepEyeMove;
    }

    public String getSleepDeepPercent() {
        return sleepDeepPercent;
    }

    public void setSleepDeepPercent(String sleepDeepPercent) {
        this.sleepDeepPercent = sleepDeepPercent;
    }

    public String getSleepEyeMovePercent() {
        return sleepEyeMovePercent;
    }

    public void setSleepEyeMovePercent(String sleepEyeMovePercent) {
        this.sleepEyeMovePercent = sleepEyeMovePercent;
    }

    public String getSleepShallowPercent() {
        return sleepShallowPercent;
    }

    public void setSleepShallowPercent(String sleepShallowPercent) {
        this.sleepShallowPercent = sleepShallowPercent;
    }

    /**
     * Declared apart from the other percentage fields but used the same way: it is set only
     * through its setter.
     */
    private String sleepAwakePercent;

    public List<HealthSleepDomain> getSleepDomains() {
        return sleepDomains;
    }

    public void setSleepDomains(List<HealthSleepDomain> sleepDomains) {
        this.sleepDomains = sleepDomains;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public List<HealthHeartRateItemBean> getHeartRateItems() {
        return heartRateItems;
    }

    public void setHeartRateItems(List<HealthHeartRateItemBean> heartRateItems) {
        this.heartRateItems = heartRateItems;
    }

    public String getGetUpTime() {
        return getUpTime;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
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



    /**
     * Builds a one-line description for logging by concatenating field values, so a null string or
     * list appears as the text null.
     */
    @Override
    public String toString() {
        return "SleepDitailVO{" +
                "sleepTime='" + sleepTime + '\'' +
                ", getUpTime='" + getUpTime + '\'' +
                ", totalSleepTime='" + totalSleepTime + '\'' +
                ", sleepDeep='" + sleepDeep + '\'' +
                ", sleepShallow='" + sleepShallow + '\'' +
                ", sleepEyeMove='" + sleepEyeMove + '\'' +
                ", sleepAwake='" + sleepAwake + '\'' +
                ", sleepShallowPercent='" + sleepShallowPercent + '\'' +
                ", sleepDeepPercent='" + sleepDeepPercent + '\'' +
                ", sleepPercent='" + sleepPercent + '\'' +
                ", sleepEyeMovePercent='" + sleepEyeMovePercent + '\'' +
                ", items=" + items +
                ", sleepDomains=" + sleepDomains +
                ", heartRateItems=" + heartRateItems +
                ", isOveryDay=" + isOveryDay +
                '}';
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's contents.
     */
    public List<HealthSleepItemBean> getItems() {
        return items;
    }

    public void setItems(List<HealthSleepItemBean> items) {
        this.items = items;
    }


}
