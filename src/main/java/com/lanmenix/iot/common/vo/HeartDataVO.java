/*
 * Turns lastItems, a JSON list of integer pairs, into the 288-slot items array read through
 * getHeartItems. setStartTime must run before setLastItems, because slot placement reads startTime
 * at parse time; setting the start time afterwards does not move existing slots. The remaining
 * fields are stored and returned unchanged.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Heart rate data of one day, spread over 288 five-minute slots.
 */
public class HeartDataVO {
    private int minValue;
    private int maxValue;
    private String lastDate;
    private int lastValue;
    private float[] items;
    private String lastItems;
    private String startTime;
    private String endTime;

    public HeartDataVO() {
    }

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
            this.items = null;
            return;
        }
        // 24 * 60 / 5 = 288 slots; a new array replaces the previous one on every valid call.
        items = new float[24 * 60 / 5];

        List<int[]> dataList = null;
        try {
            dataList = GsonUtil.jsonToList(getLastItems(), int[][].class);
        } catch (Exception e) {
            // A parse exception reaches the caller, with items already replaced by a zeroed
            // 288-slot array.
            throw e;
        }
        if (dataList == null || dataList.isEmpty()) {
            // A null or empty list leaves items null, so getHeartItems returns null rather than an
            // empty array.
            this.items = null;
            return;
        }
        setItems(dataList);

    }

    /**
     * The first number of each pair is a minute step added to a running total, divided by 5 with
     * integer division per pair, so 7 minutes advances one slot and 4 minutes none.
     */
    private void setItems(List<int[]> dataList) {
        for (int i = 0; i < items.length; i++) {
            items[i] = 0f;
        }

        // Without a start time, the first pair only sets the starting slot and its value is not
        // stored. For example [[60,70],[5,72],[10,75]] starts at slot 12, puts 72 in slot 13 and
        // 75 in slot 15.
        if (startTime == null || startTime.equals("0") || startTime.equals("")) {
            int startIndex = 0;
            int sumStatus = 0;
            for (int i = 0; i < dataList.size(); i++) {
                int[] itemArr = dataList.get(i);
                if (i == 0) {
                    startIndex = itemArr[0] / 5;
                } else {
                    sumStatus = sumStatus + itemArr[0] / 5;
                    int did = startIndex + sumStatus;
                    // Slots outside 0..287 are skipped silently.
                    if (did < 288 && did >= 0) {
                        items[did] = itemArr[1] == 0 ? 0 : itemArr[1];
                    }

                }
            }
        } else {
            // Here startTime is parsed as minutes and every pair, including the first, is placed:
            // start "60" with [[5,72]] puts 72 in slot 13. A non-numeric startTime throws
            // NumberFormatException.
            int startIndex = Integer.parseInt(startTime) / 5;
            int sumStatus = 0;
            for (int i = 0; i < dataList.size(); i++) {
                int[] itemArr = dataList.get(i);
                sumStatus = sumStatus + itemArr[0] / 5;
                int did = startIndex + sumStatus;
                if (did < 288 && did >= 0) {
                    items[did] = itemArr[1] == 0 ? 0 : itemArr[1];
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
     * Returns the internal array itself, so changes by the caller show in this object.
     */
    public float[] getHeartItems() {
        return items;
    }

    @Override
    public String toString() {
        return "HeartDataVO{" +
                "minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", lastDate='" + lastDate + '\'' +
                ", lastItems='" + lastItems + '\'' +
                ", lastValue=" + lastValue +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", items=" + Arrays.toString(items) +
                '}';
    }
}
