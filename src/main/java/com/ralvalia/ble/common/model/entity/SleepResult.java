/*
 * Holds a computed sleep session as plain fields. It includes a list of segments, each with a
 * state code, start, end and duration, plus the session bounds, a duration per sleep stage, a
 * total, deviation and daylight. Each setter stores its value independently, so nothing keeps the
 * totals consistent with each other or with the segments.
 */
package com.ralvalia.ble.common.model.entity;

import java.util.ArrayList;
import java.util.List;

public class SleepResult {


    /**
     * A null list makes getSleepItems return a new empty list without storing it, so additions to
     * that returned list are discarded.
     */
    private List<SleepItem> sleepItems;
    private long startTime;
    private long endTime;
    /**
     * The four stage durations and totalDuration are set separately. The class never checks that
     * they add up.
     */
    private long deepDuration;
    private long wakeDuration;
    private long eyeDuration;
    private long lightDuration;
    private int deviation;
    private int daylight;
    private long totalDuration;


    public int getDaylight() {
        return daylight;
    }

    public long getDeepDuration() {
        return deepDuration;
    }

    public int getDeviation() {
        return deviation;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEyeDuration() {
        return eyeDuration;
    }

    public long getLightDuration() {
        return lightDuration;
    }

    public List<SleepItem> getSleepItems() {
        return sleepItems == null ? new ArrayList<>() : sleepItems;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getWakeDuration() {
        return wakeDuration;
    }

    public void setDaylight(int daylight) {
        this.daylight = daylight;
    }

    public void setDeepDuration(long deepDuration) {
        this.deepDuration = deepDuration;
    }

    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEyeDuration(long eyeDuration) {
        this.eyeDuration = eyeDuration;
    }

    public void setLightDuration(long lightDuration) {
        this.lightDuration = lightDuration;
    }

    public void setSleepItems(List<SleepItem> sleepItems) {
        this.sleepItems = sleepItems;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setWakeDuration(long wakeDuration) {
        this.wakeDuration = wakeDuration;
    }

    /**
     * Has no toString override, so printing a SleepItem gives Object's default class-and-hash
     * form.
     */
    public static class SleepItem {
        /**
         * State codes run from 0 to 3. setState accepts any int, so values outside this range are
         * stored without complaint.
         */
        public final static int STATE_DEEP = 0;
        public final static int STATE_LIGHT = 1;
        public final static int STATE_EYE = 2;
        public final static int STATE_WAKE= 3;


        /**
         * Stored on its own, and never computed from end minus start.
         */
        private long duration;
        private long end;
        private long start;
        private int state;


        public long getDuration() {
            return duration;
        }

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }

        public int getState() {
            return state;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setState(int state) {
            this.state = state;
        }


    }
}
