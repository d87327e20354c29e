/*
 * Holds one batch of workout samples together with an offset, a start Date and a flag for whether
 * more data remains. Every field is stored as passed, and the list and the Date are shared by
 * reference.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * A workout's per-second samples (heart rate, pace, speed, swolf).
 */
public class TGSportRealTimeData {

    /**
     * A raw int position with no range check; it is 0 by default.
     */
    private int offset;
    /**
     * Defaults to false, and nothing here sets it from the items.
     */
    private boolean haveMoreData;
    private Date date;
    /**
     * Null until set; getItems returns this same list object, so edits made through it change this
     * batch.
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
     * One sample.
     */
    public static class ItemBean {

        /**
         * Each sample keeps four independent ints. A metric left unset stays 0, which reads the
         * same as a measured 0.
         */
        private int heartRate;
        private int pace;
        private int speed;
        private int swolf;

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public int getPace() {
            return pace;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getSwolf() {
            return swolf;
        }

        public void setSwolf(int swolf) {
            this.swolf = swolf;
        }
    }
}
