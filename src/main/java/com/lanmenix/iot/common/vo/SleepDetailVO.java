/*
 * Carries one sleep record from the code that fills it to the code that reads it. It holds bed and
 * rise times, stage durations and their percentages as Strings, scores and counts as ints, and
 * lists of sleep items, stage domains, heart-rate samples and blood-oxygen samples. Apart from
 * toString, every method only stores or returns a field. No method derives one field from another,
 * so keeping percentages in step with durations is up to the caller. A record can hold further
 * records of its own type in daySleepSegmentDetailList, so one object can carry a day's summary
 * together with its per-segment breakdowns.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also needs every object held in the lists and in the two
 * Object fields to be serializable at run time, or writing it throws NotSerializableException.
 */
public class SleepDetailVO extends BaseDetailVO implements Serializable {

    /**
     * Times, durations and percentages are kept as already formatted Strings, and nothing in this
     * class parses or computes them. Their unit and format are whatever the setter was given.
     */
    private String sleepTime;
    private String getUpTime;
    private String totalSleepTime;
    private String realTotalSleepTime;
    private String sleepDeep;
    private String sleepShallow;
    private String sleepEyeMove;
    private String sleepAwake;
    private String sleepAwakePercent;
    private String sleepShallowPercent;
    private String sleepDeepPercent;
    private String sleepPercent;
    private String sleepEyeMovePercent;

    /**
     * Per-interval sleep items: toString prints them, and nothing else in this class reads them.
     */
    private List<HealthSleepItemBean> items;
    private List<HealthSleepDomain> sleepDomains;

    /**
     * 睡眠期间的心率集合
     */
    private List<HealthHeartRateItemBean> heartRateItems;

    /**
     * 是否是跨天的数据
     */
    private boolean isOveryDay;
    //是否支持眼动睡眠
    private boolean isSupportEyeMoveSleep = true;

    /**
     * 睡眠偏移量
     */
    private int sleepTotalOffsetTime;

    /**
     * 当天睡眠分段详情
     */
    private List<SleepDetailVO> daySleepSegmentDetailList;

    /**
     * 睡眠质量得分
     */
    private int sleepQualityScore;

    private List<BloodOxgenItem> bloodOxygenItemList;

    /**
     * Typed Object so that any detail object fits here, which means readers must cast it back to
     * whatever type the writer stored.
     */
    private Object hrDetailVO;
    private Object bloodOxygenDetailVO;

    /**
     * 醒来次数
     */
    private int awakeCount;
    /**
     * These two lists start empty, so their getters return a non-null list until a setter passes
     * null. Every other list field starts null.
     */
    private List<Integer> minHeartRates = new ArrayList<>();
    private List<Integer> maxHeartRates = new ArrayList<>();
    /**
     * 睡眠呼吸质量
     */
    private int sleepRespiratoryQuality;

    public List<BloodOxgenItem> getBloodOxygenItemList() {
        return bloodOxygenItemList;
    }

    public void setBloodOxygenItemList(List<BloodOxgenItem> bloodOxygenItemList) {
        this.bloodOxygenItemList = bloodOxygenItemList;
    }

    public Object getHrDetailVO() {
        return hrDetailVO;
    }

    public void setHrDetailVO(Object hrDetailVO) {
        this.hrDetailVO = hrDetailVO;
    }

    public Object getBloodOxygenDetailVO() {
        return bloodOxygenDetailVO;
    }

    public void setBloodOxygenDetailVO(Object bloodOxygenDetailVO) {
        this.bloodOxygenDetailVO = bloodOxygenDetailVO;
    }

    public int getSleepQualityScore() {
        return sleepQualityScore;
    }

    public void setSleepQualityScore(int sleepQualityScore) {
        this.sleepQualityScore = sleepQualityScore;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public int getSleepRespiratoryQuality() {
        return sleepRespiratoryQuality;
    }

    public void setSleepRespiratoryQuality(int sleepRespiratoryQuality) {
        this.sleepRespiratoryQuality = sleepRespiratoryQuality;
    }

    /**
     * Under JavaBeans naming this getter and setOveryDay expose the boolean field isOveryDay as a
     * property named overyDay, not isOveryDay.
     */
    public boolean isOveryDay() {
        return isOveryDay;
    }

    public void setOveryDay(boolean overyDay) {
        isOveryDay = overyDay;
    }

    /**
     * Returns the live list rather than a copy, so adding to or removing from it changes this
     * record.
     */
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

    public String getRealTotalSleepTime() {
        return realTotalSleepTime;
    }

    public void setRealTotalSleepTime(String realTotalSleepTime) {
        this.realTotalSleepTime = realTotalSleepTime;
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

    public int getSleepTotalOffsetTime() {
        return sleepTotalOffsetTime;
    }

    /**
     * Any int is accepted, negative values included, because no range check is made here.
     */
    public void setSleepTotalOffsetTime(int sleepTotalOffsetTime) {
        this.sleepTotalOffsetTime = sleepTotalOffsetTime;
    }

    /**
     * Returns true unless setSupportEyeMoveSleep(false) has been called, since the field is
     * initialised to true.
     */
    public boolean isSupportEyeMoveSleep() {
        return isSupportEyeMoveSleep;
    }

    public void setSupportEyeMoveSleep(boolean supportEyeMoveSleep) {
        isSupportEyeMoveSleep = supportEyeMoveSleep;
    }

    /**
     * Each element is a full SleepDetailVO, so a segment can carry its own items, heart rates and
     * even a deeper segment list.
     */
    public List<SleepDetailVO> getDaySleepSegmentDetailList() {
        return daySleepSegmentDetailList;
    }

    public void setDaySleepSegmentDetailList(List<SleepDetailVO> daySleepSegmentDetailList) {
        this.daySleepSegmentDetailList = daySleepSegmentDetailList;
    }

    @Override
    public String toString() {
        // Prints only some of the fields. It leaves out realTotalSleepTime, sleepAwakePercent, the
        // offset, the scores and counts, the min and max rate lists, the blood-oxygen list and
        // both Object detail fields. Nested segment records are printed through their own
        // toString.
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
                ", isSupportEyeMoveSleep" + isSupportEyeMoveSleep +
                ", daySleepSegmentDetailList=" + daySleepSegmentDetailList +
                '}';
    }

    /**
     * Same live-list behaviour as the other list getters: the caller receives the field itself.
     */
    public List<HealthSleepItemBean> getItems() {
        return items;
    }

    public void setItems(List<HealthSleepItemBean> items) {
        this.items = items;
    }
}
