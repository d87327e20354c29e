/*
 * Holds one sleep record. setLastItems parses lastItems, a JSON list of integer pairs, into
 * HealthSleepItemBean entries and sums their first numbers into totalSleepTime. setItemList and
 * setTotalSleepTime overwrite those values separately, so after such calls they need not match
 * lastItems. The other fields are stored and returned unchanged.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepDataVO {
    /**
     * Minimum, maximum and last values are strings and are not parsed here.
     */
    private String minValue;
    private String maxValue;

    private String lastDate;
    private String lastItems;
    private String lastValue;

    private String startTime;
    private String endTime;

    /**
     * endH and endM are not derived from endTime; they change only through their setters.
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
     * Parsing is gated on lastItems; if it is not a valid string, itemList and totalSleepTime are
     * left untouched.
     */
    public void setLastItems(String lastItems) {
        this.lastItems = lastItems;

        List<int[]> dataList;

        if (!StringUtil.isValidString(lastItems)){
            return;
        }

        // A null or empty parse result returns early and changes nothing, the same as an invalid
        // string.
        dataList = GsonUtil.jsonToList(getLastItems(), int[][].class);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The list is built locally and assigned only at the end, so if an element has fewer than
        // two numbers, the index exception leaves the previous itemList in place while
        // totalSleepTime holds a partial sum.
        List<HealthSleepItemBean> beans = new ArrayList<>();
        totalSleepTime = 0;

        for (int[] aDataList : dataList) {
            // totalSleepTime is reset before this loop, so it reflects only the current items. For
            // example, [[30,1],[45,2]] gives 75 and yields two items.
            totalSleepTime += aDataList[0];
            HealthSleepItemBean item = new HealthSleepItemBean();
            item.setSleepStatus(aDataList[1]);
            // The first number of each pair is stored as the item's offsetMinute and is also the
            // amount added to the total.
            item.setOffsetMinute(aDataList[0]);
            beans.add(item);
        }
        this.itemList = beans;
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
     * The getter is named getSleepItems while the setter is setItemList, so name-based property
     * tools do not pair them.
     */
    public List<HealthSleepItemBean> getSleepItems() {
        return itemList;
    }

    public void setItemList(List<HealthSleepItemBean> itemList) {
        this.itemList = itemList;
    }

    public int getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(int totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    /**
     * The items print through each HealthSleepItemBean's toString.
     */
    @Override
    public String toString() {
        return "SleepDataVO{" +
                "minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", lastItems='" + lastItems + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", endH=" + endH +
                ", endM=" + endM +
                ", totalSleepTime=" + totalSleepTime +
                ", itemList=" + itemList +
                '}';
    }
}
