/*
 * Holds one day's sleep summary and turns a JSON list of int pairs into sleep items plus a summed
 * total. setLastItems does the parsing, so setting the text is what fills itemList and
 * totalSleepTime. setItemList and setTotalSleepTime can replace those results afterwards, and a
 * later valid setLastItems replaces them again.
 */
package com.prinono.app.comm.lib.vo;

import com.alibaba.fastjson.JSON;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepDataVO {

    private String minValue; //最小睡眠数
    private String maxValue;//最大睡眠数
    private String lastDate;//具体日期
    private String lastItems;//最新睡眠数组
    private String lastValue;//当天总睡眠时间
    private String startTime;//开始睡眠时间
    private String endTime;//结束睡眠时间
    /**
     * endH and endM change only through their own setters; nothing here derives them from endTime.
     */
    private int endH;
    private int endM;
    private int totalSleepTime;
    private List<HealthSleepItemBean> itemList;

    public int getEndH() {
        return endH;
    }

    public void setEndH(int endH) {
        this.endH = endH;
    }

    public int getEndM() {
        return endM;
    }

    public void setEndM(int endM) {
        this.endM = endM;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getLastItems() {
        return lastItems;
    }

    /**
     * Each entry is [offsetMinute, sleepStatus]. Example: [[30,1],[90,2]] sets totalSleepTime to
     * 120 and makes two items.
     */
    public void setLastItems(String lastItems) {
        this.lastItems = lastItems;
        // A blank or invalid string leaves any earlier itemList and total as they were.
        if (!StringUtil.isValidString(lastItems))
            return;
        // fastjson parse errors propagate to the caller, and each element needs at least two ints
        // or the loop below throws ArrayIndexOutOfBoundsException.
        List<int[]> logInfoList = JSON.parseArray(getLastItems(), int[].class);
        // A null or empty parse result also leaves the earlier items and total untouched.
        if (null != logInfoList && !logInfoList.isEmpty()) {
            itemList = new ArrayList<>();
            totalSleepTime = 0;
            for (int[] data : logInfoList) {
                // The total is reset above, so it counts only these items.
                totalSleepTime += data[0];
                HealthSleepItemBean healthSleepItemBean = new HealthSleepItemBean();
                healthSleepItemBean.setSleepStatus(data[1]);
                healthSleepItemBean.setOffsetMinute(data[0]);
                itemList.add(healthSleepItemBean);
            }
        }
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the same list that setLastItems built or setItemList stored, not a copy.
     */
    public List<HealthSleepItemBean> getSleepItems() {
        return itemList;
    }

    public void setItemList(List<HealthSleepItemBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Holds the sum of the first numbers in the last parsed list, unless setTotalSleepTime has
     * overwritten it.
     */
    public int getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(int totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    @Override
    public String toString() {
        // The printed text leaves out endH and endM.
        return "SleepDataVO{" +
                "minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", lastItems='" + lastItems + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", totalSleepTime=" + totalSleepTime +
                ", itemList=" + itemList +
                '}';
    }
}
