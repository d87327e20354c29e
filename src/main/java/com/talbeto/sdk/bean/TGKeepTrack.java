/*
 * Holds the samples of one track-run workout as a list of ItemBean, plus a date, an int offset and
 * a haveMoreData flag. Each sample carries its own time offset, position and counters as plain
 * fields; nothing here sorts the list or derives one value from another.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * A track-run workout's samples.
 */
public class TGKeepTrack {

    private int offset;
    private boolean haveMoreData;
    private Date date;
    /**
     * Stored and returned by reference and null until set; order is whatever the builder used.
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

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One sample: seconds, position, heart rate, speed, distance, steps.
     */
    public static class ItemBean {

        private int offset;
        /**
         * Longitude and latitude default to 0.0, so a sample whose position was never set reads as
         * 0,0 rather than as missing; no range check is made.
         */
        private double longitude;
        private double latitude;
        /**
         * Heart rate, speed, distance and steps are ints, so they hold no fractional part, and
         * none is checked for negatives.
         */
        private int heartRate;
        private int speed;
        private int distance;
        private int steps;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }
    }
}
