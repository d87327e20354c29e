/*
 * Describes one swim workout as synced from the watch: packet position (offset and a more-data
 * flag), the date, the workout's totals and a list of per-lap items. Each lap holds its own swolf,
 * stroke posture, stroke count, duration and distance. Totals and laps are set separately, so
 * nothing here keeps trips equal to the number of items or distance equal to the sum of lap
 * distances; whoever fills the object must keep them matched if that matters. TGWorkoutRecord
 * keeps one of these as its swim data.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One swim workout: totals and its laps.
 */
public class TGSyncSwim {

    /**
     * Offset and haveMoreData describe where this workout sits in the sync stream, as for the
     * other synced kinds.
     */
    private int offset;
    private boolean haveMoreData;
    private Date date;
    private int type;
    private int calories;
    private int distance;
    /**
     * Kept next to distance as a separate value; the two are not derived from each other here.
     */
    private int confirmDistance;
    private int trips;
    private int duration;
    /**
     * A stored average, not computed from the laps' swolf values.
     */
    private int avgSwolf;
    private int totalStrokes;
    /**
     * Workout-level posture; each lap also carries its own, and the two are set independently.
     */
    private int posture;
    private int poolDistance;
    /**
     * Null until set; an empty list and a missing list are different states for callers.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getConfirmDistance() {
        return confirmDistance;
    }

    public void setConfirmDistance(int confirmDistance) {
        this.confirmDistance = confirmDistance;
    }

    public int getTrips() {
        return trips;
    }

    public void setTrips(int trips) {
        this.trips = trips;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAvgSwolf() {
        return avgSwolf;
    }

    public void setAvgSwolf(int avgSwolf) {
        this.avgSwolf = avgSwolf;
    }

    public int getTotalStrokes() {
        return totalStrokes;
    }

    public void setTotalStrokes(int totalStrokes) {
        this.totalStrokes = totalStrokes;
    }

    public int getPosture() {
        return posture;
    }

    public void setPosture(int posture) {
        this.posture = posture;
    }

    public int getPoolDistance() {
        return poolDistance;
    }

    public void setPoolDistance(int poolDistance) {
        this.poolDistance = poolDistance;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /**
     * One lap: swolf, stroke posture, strokes, duration, distance.
     */
    public static class ItemBean {

        private int swolf;
        private int posture;
        private int strokesNum;
        private int duration;
        private int distance;

        public int getSwolf() {
            return swolf;
        }

        public void setSwolf(int swolf) {
            this.swolf = swolf;
        }

        public int getPosture() {
            return posture;
        }

        public void setPosture(int posture) {
            this.posture = posture;
        }

        public int getStrokesNum() {
            return strokesNum;
        }

        public void setStrokesNum(int strokesNum) {
            this.strokesNum = strokesNum;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
