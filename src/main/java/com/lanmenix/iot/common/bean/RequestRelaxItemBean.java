/*
 * Holds the server's record of a session as a plain bean, with the one extra field date before the
 * fields it shares with RelaxItemBean. It does not implement Serializable, so unlike RelaxItemBean
 * it cannot be put into an Intent or Bundle as a Serializable extra.
 */
package com.lanmenix.iot.common.bean;

/**
 * A relax session as the server returns it: the RelaxItemBean fields plus its day (yyyy-MM-dd).
 */
public class RequestRelaxItemBean {
    /**
     * The day stays text and is never parsed here, so a malformed value is stored and returned
     * unchanged.
     */
    private String date;
    private long startTime;
    private long endTime;
    private int avgHeartRate;
    private int maxHeartRate;
    private int minHeartRate;
    private int avgPressure;
    private int maxPressure;
    private int minPressure;
    /**
     * Sample lists arrive as JSON strings and are passed on unparsed; turning them into RelaxData
     * samples is left to the reader.
     */
    private String heartRateItems;
    private String pressureItems;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getAvgPressure() {
        return avgPressure;
    }

    public void setAvgPressure(int avgPressure) {
        this.avgPressure = avgPressure;
    }

    public int getMaxPressure() {
        return maxPressure;
    }

    public void setMaxPressure(int maxPressure) {
        this.maxPressure = maxPressure;
    }

    public int getMinPressure() {
        return minPressure;
    }

    public void setMinPressure(int minPressure) {
        this.minPressure = minPressure;
    }

    public String getHeartRateItems() {
        return heartRateItems;
    }

    public void setHeartRateItems(String heartRateItems) {
        this.heartRateItems = heartRateItems;
    }

    public String getPressureItems() {
        return pressureItems;
    }

    public void setPressureItems(String pressureItems) {
        this.pressureItems = pressureItems;
    }

    @Override
    public String toString() {
        // date is printed first, so a logged record shows its day before the times and summaries.
        return "RequestRelaxItemBean{" +
                "date=" + date +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", avgHeartRate=" + avgHeartRate +
                ", maxHeartRate=" + maxHeartRate +
                ", minHeartRate=" + minHeartRate +
                ", avgPressure=" + avgPressure +
                ", maxPressure=" + maxPressure +
                ", minPressure=" + minPressure +
                ", heartRateItems=" + heartRateItems +
                ", pressureItems=" + pressureItems +
                '}';
    }
}
