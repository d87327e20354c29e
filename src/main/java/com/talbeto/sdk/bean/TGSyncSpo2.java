/*
 * Carries one day of blood-oxygen readings from a sync packet: a flag telling whether the watch
 * has more to send, the day's date and the list of readings. Unlike the stress data it has no
 * offset or start time. Each item pairs two second counts with an SpO2 value and a heart rate, and
 * the setters store the two counts independently, without keeping them equal.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One day of blood-oxygen readings from a health sync packet; haveMoreData when the watch has more.
 */
public class TGSyncSpo2 {

    private boolean haveMoreData;
    private Date date;
    /**
     * Null until set, so callers must test it before iterating.
     */
    private List<ItemBean> items;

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

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One reading: UTC seconds, the same as watch-local seconds, SpO2 value and heart rate.
     */
    public static class ItemBean {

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
