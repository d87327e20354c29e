/*
 * Carries one day of stress readings: where the packet sits in the sync (offset and a more-data
 * flag), the day's date and start time, and a list of per-reading items. Each item holds two
 * second counts, a stress value and a heart rate. The class only stores what it is given; the date
 * and list are kept by reference, and both are null until set.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One day of stress readings from a health sync packet.
 */
public class TGStressData {

    private int offset;
    private boolean haveMoreData;
    private Date date;
    private int startTime;
    /**
     * Null until setItems is called, so a caller must test for null before iterating.
     */
    private List<ItemBean> items;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One reading: UTC seconds, watch-local seconds, stress value and heart rate.
     */
    public static class ItemBean {

        /**
         * A UTC second count, kept beside the watch-local count below; nothing here converts one
         * into the other.
         */
        private int utcSeconds;
        private int timeSeconds;
        private int value;
        private int heartRate;

        public int getUtcSeconds() {
            return utcSeconds;
        }

        public void setUtcSeconds(int utcSeconds) {
            this.utcSeconds = utcSeconds;
        }

        public int getTimeSeconds() {
            return timeSeconds;
        }

        public void setTimeSeconds(int timeSeconds) {
            this.timeSeconds = timeSeconds;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }
    }
}
