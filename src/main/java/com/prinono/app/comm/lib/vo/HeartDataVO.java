/*
 * Holds one day's heart-rate summary and turns a JSON list of readings into a 288-slot array, one
 * slot per five minutes of the day. setLastItems parses the list, and setItems then places each
 * reading in its slot, starting from startTime or, when that is absent, from the first entry.
 * Parsing happens inside the setter, so startTime must be set before lastItems; otherwise the
 * first-entry rule is used.
 */
package com.prinono.app.comm.lib.vo;

import com.alibaba.fastjson.JSON;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class HeartDataVO {
    private int minValue;//最小每日平均心率
    private int maxValue;//最大每日平均心率
    private String lastDate;//具体日期
    private String lastItems;//每日心率数组
    private int lastValue;//心率最新值
    private String startTime;//心率开始检测时间
    private String endTime;//心率结束检测时间
    /**
     * Filled by setLastItems; it is null when the text is blank or parses to an empty list.
     */
    private float[] items;

    //心率
    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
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

    public void setLastItems(String lastItems) {
        this.lastItems = lastItems;
        if (!StringUtil.isValidString(lastItems)) {
            items = null;
            return;
        }
        // 1440 minutes in a day divided into five-minute steps gives 288 slots.
        items = new float[24 * 60 / 5];
        List<int[]> logInfoList;
        try {
            // Each element must be a JSON array of ints; parse errors are rethrown unchanged to
            // the caller.
            logInfoList = JSON.parseArray(getLastItems(), int[].class);
        } catch (Exception e) {
            throw e;
        }
        if (null != logInfoList && !logInfoList.isEmpty()) {
            setItems(logInfoList);
        } else {
            items = null;
        }
    }

    private void setItems(List<int[]> logInfoList) {
        // Every slot is zeroed first, so any slot that no reading reaches reads as 0.
        for (int i = 0; i < items.length; i++) {
            items[i] = 0;
        }
        int index = 0;
        if (startTime != null && !startTime.equals("0") && !startTime.equals("")) {
            // startTime is read as minutes of the day; a non-numeric value makes parseInt throw
            // NumberFormatException.
            int startIndex = Integer.parseInt(startTime) / 5;
            int timeCount = 0;
            for (int[] data : logInfoList) {
                // data[0] is added as the gap since the previous entry, cut down to whole slots.
                // For startTime "60" and [[5,70],[10,72]], the start slot is 12, 70 lands in slot
                // 13 and 72 in slot 15.
                timeCount += data[0] / 5;
                index = startIndex + timeCount;
                // Readings that fall before the start of the day or past its end are dropped.
                if (index < items.length && index >= 0) {
                    items[index] = data[1] == 0 ? 0 : data[1];
                }
            }
        } else {
            // without a start time, the first entry carries the start offset
            int startIndex = 0;
            int endIndex = 0;
            int timeCount = 0;
            for (int i = 0; i < logInfoList.size(); i++) {
                int[] data = logInfoList.get(i);
                if (i == 0) {
                    // Only the offset of this first entry is used; its reading is not stored.
                    // Example: [[60,0],[5,70]] puts 70 in slot 13.
                    startIndex = data[0] / 5;
                } else {
                    endIndex = data[0] / 5;
                    timeCount += endIndex;
                    index = startIndex + timeCount;
                    if (index < items.length && index >= 0) {
                        items[index] = data[1] == 0 ? 0 : data[1];
                    }
                }
            }
        }
    }

    public int getLastValue() {
        return lastValue;
    }

    public void setLastValue(int lastValue) {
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
     * Returns the internal array itself, so writes by a caller change this object's data.
     */
    public float[] getHeartItems() {
        return items;
    }

    @Override
    public String toString() {
        return "HeartDataVO{" +
                "minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", lastItems='" + lastItems + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", items=" + Arrays.toString(items) +
                '}';
    }
}
