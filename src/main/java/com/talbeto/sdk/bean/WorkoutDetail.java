/*
 * Collects the detail items of one workout while they are read, sorting each into a list by kind
 * through overloaded add methods. The lists are created empty and never replaced, so the getters
 * never return null, and they hand back the live lists, so a caller that modifies one changes this
 * object. Track points here store offsets and deltas, not absolute positions, unlike
 * TGWorkoutRecord.Gps.
 */
package com.talbeto.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail items of one workout, sorted by kind as they are read: track points, heart rates,
 * pause/resume events, paces and rowing strokes.
 */
public class WorkoutDetail {

    private final List<TrackPoint> trackPoints = new ArrayList<>();
    private final List<TGWorkoutRecord.HeartRate> hearts = new ArrayList<>();
    private final List<TGWorkoutRecord.Event> events = new ArrayList<>();
    private final List<TGWorkoutRecord.Pace> paceData = new ArrayList<>();
    private final List<TGWorkoutRecord.Rowing> rowingData = new ArrayList<>();

    /**
     * Java picks the overload from the argument's static type, so passing null needs a cast and
     * then adds a null entry.
     */
    public void add(TrackPoint point) {
        trackPoints.add(point);
    }

    public void add(TGWorkoutRecord.HeartRate heartRate) {
        hearts.add(heartRate);
    }

    public void add(TGWorkoutRecord.Event event) {
        events.add(event);
    }

    public void add(TGWorkoutRecord.Pace pace) {
        paceData.add(pace);
    }

    public void add(TGWorkoutRecord.Rowing rowing) {
        rowingData.add(rowing);
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public List<TGWorkoutRecord.HeartRate> getHearts() {
        return hearts;
    }

    public List<TGWorkoutRecord.Event> getEvents() {
        return events;
    }

    public List<TGWorkoutRecord.Pace> getPaceData() {
        return paceData;
    }

    public List<TGWorkoutRecord.Rowing> getRowingData() {
        return rowingData;
    }

    /** One track point: seconds into the workout and the moves from the previous position. */
    public static class TrackPoint {

        private int offset;
        /**
         * Deltas are ints relative to the previous point, so an absolute value needs a starting
         * point plus a running sum: from 1000, deltas +5 then -3 give 1005 and 1002.
         */
        private int lonDelta;
        private int latDelta;
        private int altitudeDelta;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLonDelta() {
            return lonDelta;
        }

        public void setLonDelta(int lonDelta) {
            this.lonDelta = lonDelta;
        }

        public int getLatDelta() {
            return latDelta;
        }

        public void setLatDelta(int latDelta) {
            this.latDelta = latDelta;
        }

        public int getAltitudeDelta() {
            return altitudeDelta;
        }

        public void setAltitudeDelta(int altitudeDelta) {
            this.altitudeDelta = altitudeDelta;
        }
    }
}
