/*
 * Holds one night of sleep as header values and a list of phase items. The summary counts and
 * minutes sit beside the list as separate fields, and the class never derives them from it, so a
 * caller that fills items must also set each total it wants to report. Every setter stores its
 * argument as is, including the list and Date references.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One night of sleep: end time, totals, phase counts and minutes, score, and the phase items.
 */
public class TGSleepData {

    /**
     * Null until set; the Date is shared with the caller, not copied.
     */
    private Date date;
    /**
     * The night's end time as separate hour and minute ints; no field here holds a start time.
     */
    private int endHour;
    private int endMinute;
    /**
     * totalMinute and sleepMinute are set separately, so nothing here keeps sleepMinute at or
     * below totalMinute.
     */
    private int totalMinute;
    private int sleepMinute;
    /**
     * A stored number, not items.size(); after setItems it can differ from the list length unless
     * the caller keeps the two in step.
     */
    private int itemCount;
    private int packetCount;
    /**
     * The per-phase counts and the minute fields below are plain ints, and their sums are not
     * checked against the totals.
     */
    private int lightCount;
    private int deepCount;
    private int wakeCount;
    private int lightMinute;
    private int deepMinute;
    private int sleepScore;
    private int eyeMoveCount;
    private int eyeMoveMinute;
    /**
     * Null until setItems is called, so code that iterates it must handle null.
     */
    private List<ItemBean> items;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getTotalMinute() {
        return totalMinute;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }

    public int getSleepMinute() {
        return sleepMinute;
    }

    public void setSleepMinute(int sleepMinute) {
        this.sleepMinute = sleepMinute;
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

    public int getLightCount() {
        return lightCount;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public int getDeepCount() {
        return deepCount;
    }

    public void setDeepCount(int deepCount) {
        this.deepCount = deepCount;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getLightMinute() {
        return lightMinute;
    }

    public void setLightMinute(int lightMinute) {
        this.lightMinute = lightMinute;
    }

    public int getDeepMinute() {
        return deepMinute;
    }

    public void setDeepMinute(int deepMinute) {
        this.deepMinute = deepMinute;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public int getEyeMoveCount() {
        return eyeMoveCount;
    }

    public void setEyeMoveCount(int eyeMoveCount) {
        this.eyeMoveCount = eyeMoveCount;
    }

    public int getEyeMoveMinute() {
        return eyeMoveMinute;
    }

    public void setEyeMoveMinute(int eyeMoveMinute) {
        this.eyeMoveMinute = eyeMoveMinute;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object.
     */
    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One sleep phase: status and its duration in minutes.
     */
    public static class ItemBean {

        /**
         * Each item holds a status code and its minutes as unchecked ints. An item records no
         * start time, so its position in the list is the only ordering kept.
         */
        private int status;
        private int duration;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
