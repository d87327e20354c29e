/*
 * Holds one day of heart-rate data as a flat header of ints and a date, followed by a list of
 * ItemBean readings. The header carries a resting rate, counts, and a threshold plus minute total
 * for each of five zones, all set one by one through setters with no checks. Nothing computes zone
 * minutes from the readings or keeps the counts equal to the list, so the object shows exactly
 * what its builder put in.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One day of heart rate: header (date, start minute, resting rate, counts), zone thresholds and minutes, and the readings.
 */
public class TGHeartRateData {

    private Date date;
    /**
     * Defaults to 0, which cannot be told apart from a real start minute of 0.
     */
    private int minuteOffset;
    private int silentHr;
    /**
     * itemCount and packetCount are stored apart from items and are not kept equal to
     * items.size(), so a reader that relies on one should check the other.
     */
    private int itemCount;
    private int packetCount;
    /**
     * Each zone has a threshold and a minutes field as separate ints; the class neither orders the
     * thresholds nor checks that the minutes add up to any total.
     */
    private int burnFatThreshold;
    private int aerobicThreshold;
    private int limitThreshold;
    private int burnFatMinutes;
    private int aerobicMinutes;
    private int limitMinutes;
    private int warmUpThreshold;
    private int warmUpMinutes;
    private int anaerobicThreshold;
    private int anaerobicMinutes;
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

    public int getSilentHr() {
        return silentHr;
    }

    public void setSilentHr(int silentHr) {
        this.silentHr = silentHr;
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

    public int getBurnFatThreshold() {
        return burnFatThreshold;
    }

    public void setBurnFatThreshold(int burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }

    public int getAerobicThreshold() {
        return aerobicThreshold;
    }

    public void setAerobicThreshold(int aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public int getLimitThreshold() {
        return limitThreshold;
    }

    public void setLimitThreshold(int limitThreshold) {
        this.limitThreshold = limitThreshold;
    }

    public int getBurnFatMinutes() {
        return burnFatMinutes;
    }

    public void setBurnFatMinutes(int burnFatMinutes) {
        this.burnFatMinutes = burnFatMinutes;
    }

    public int getAerobicMinutes() {
        return aerobicMinutes;
    }

    public void setAerobicMinutes(int aerobicMinutes) {
        this.aerobicMinutes = aerobicMinutes;
    }

    public int getLimitMinutes() {
        return limitMinutes;
    }

    public void setLimitMinutes(int limitMinutes) {
        this.limitMinutes = limitMinutes;
    }

    public int getWarmUpThreshold() {
        return warmUpThreshold;
    }

    public void setWarmUpThreshold(int warmUpThreshold) {
        this.warmUpThreshold = warmUpThreshold;
    }

    public int getWarmUpMinutes() {
        return warmUpMinutes;
    }

    public void setWarmUpMinutes(int warmUpMinutes) {
        this.warmUpMinutes = warmUpMinutes;
    }

    public int getAnaerobicThreshold() {
        return anaerobicThreshold;
    }

    public void setAnaerobicThreshold(int anaerobicThreshold) {
        this.anaerobicThreshold = anaerobicThreshold;
    }

    public int getAnaerobicMinutes() {
        return anaerobicMinutes;
    }

    public void setAnaerobicMinutes(int anaerobicMinutes) {
        this.anaerobicMinutes = anaerobicMinutes;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One reading: minutes since the previous stored reading, and the rate.
     */
    public static class ItemBean {

        /**
         * If offsets are deltas, as the class comment says, absolute times come from a running sum
         * in list order: start 480 with offsets 0, 5, 10 gives minutes 480, 485, 495; no code here
         * does that sum.
         */
        private int offset;
        private int data;

        /**
         * Leaves offset and data at 0; the two-argument constructor sets both in one step.
         */
        public ItemBean() {
        }

        public ItemBean(int offset, int data) {
            this.offset = offset;
            this.data = data;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }
}
