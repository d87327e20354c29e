/*
 * Holds one day of step data as a header, day totals and a list of interval items. The header and
 * the totals have plain setters and are not recomputed from the items, so totalSteps need not
 * equal the sum of each item's stepCount unless the caller keeps them equal. The list and the Date
 * are stored by reference.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One day of step data: header (date, start minute, minutes per item, counts), day totals and the items.
 */
public class TGStepData {

    private Date date;
    /**
     * Both header ints are stored as given; nothing here turns an item's index into a time of day.
     */
    private int minuteOffset;
    private int perMinute;
    /**
     * itemCount and packetCount are kept apart from items.size() and may differ from it.
     */
    private int itemCount;
    private int packetCount;
    /**
     * Day totals set by the caller; none is derived from the items.
     */
    private int totalSteps;
    private int totalCal;
    private int totalDistance;
    private int totalActiveTime;
    /**
     * A plain count with no matching field in the items.
     */
    private int standCount;
    /**
     * Null until setItems is called; getItems hands back this same list.
     */
    private List<ItemBean> items;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMinuteOffset() {
        return minuteOffset;
    }

    public void setMinuteOffset(int minuteOffset) {
        this.minuteOffset = minuteOffset;
    }

    public int getPerMinute() {
        return perMinute;
    }

    public void setPerMinute(int perMinute) {
        this.perMinute = perMinute;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(int totalCal) {
        this.totalCal = totalCal;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public int getStandCount() {
        return standCount;
    }

    public void setStandCount(int standCount) {
        this.standCount = standCount;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One interval: steps, active time, calories, distance; mode 1 marks an interval with movement flagged.
     */
    public static class ItemBean {

        /**
         * Stored as any int; no code here restricts it to 0 or 1.
         */
        private int mode;
        /**
         * The four measures are independent ints, with no check that calories or distance follow
         * from stepCount.
         */
        private int stepCount;
        private int activeTime;
        private int calories;
        private int distance;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getStepCount() {
            return stepCount;
        }

        public void setStepCount(int stepCount) {
            this.stepCount = stepCount;
        }

        public int getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(int activeTime) {
            this.activeTime = activeTime;
        }

        public int getCalories() {
            return calories;
        }

        public void setCalories(int calories) {
            this.calories = calories;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
