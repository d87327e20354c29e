/*
 * Gathers everything known about one synced workout into a single object: a TGSportRecord summary
 * plus optional detail lists and objects for heart rate, events, pace, rowing, GPS, swim, track
 * runs, real-time samples and football. The nested HeartRate, Event, Pace and Rowing types are
 * immutable offset-value records built through constructors, while Gps is mutable with setters,
 * which lets TGSyncGps.ItemBean extend it. Every field is null until set, so consumers must test
 * each part before use. toString reports only the summary and three list sizes.
 */
package com.talbeto.sdk.bean;

import java.util.List;

/**
 * One synced workout: its summary and the detail data matched to it (heart rates, events, paces,
 * rowing, GPS track, swim laps, track-run samples, real-time samples, football data).
 */
public class TGWorkoutRecord {

    /**
     * The one summary object of the workout; its own toString decides how it appears in this
     * class's toString.
     */
    private TGSportRecord summary;
    private List<Event> events;
    private List<HeartRate> hearts;
    private List<Pace> paceData;
    private List<Rowing> rowingData;
    private List<Gps> gpsData;
    private TGSyncSwim swimData;
    private TGKeepTrack keepTrack;
    private TGSportRealTimeData realTimeData;
    private TGFootballAvgPace footballAvgPace;
    /**
     * A second GPS list, separate from gpsData, for the football field; both share the Gps point
     * type.
     */
    private List<Gps> footballFieldGpsData;

    public TGSportRecord getSummary() {
        return summary;
    }

    public void setSummary(TGSportRecord summary) {
        this.summary = summary;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<HeartRate> getHearts() {
        return hearts;
    }

    public void setHearts(List<HeartRate> hearts) {
        this.hearts = hearts;
    }

    public List<Pace> getPaceData() {
        return paceData;
    }

    public void setPaceData(List<Pace> paceData) {
        this.paceData = paceData;
    }

    public List<Rowing> getRowingData() {
        return rowingData;
    }

    public void setRowingData(List<Rowing> rowingData) {
        this.rowingData = rowingData;
    }

    public List<Gps> getGpsData() {
        return gpsData;
    }

    public void setGpsData(List<Gps> gpsData) {
        this.gpsData = gpsData;
    }

    public TGSyncSwim getSwimData() {
        return swimData;
    }

    public void setSwimData(TGSyncSwim swimData) {
        this.swimData = swimData;
    }

    public TGKeepTrack getKeepTrack() {
        return keepTrack;
    }

    public void setKeepTrack(TGKeepTrack keepTrack) {
        this.keepTrack = keepTrack;
    }

    public TGSportRealTimeData getRealTimeData() {
        return realTimeData;
    }

    public void setRealTimeData(TGSportRealTimeData realTimeData) {
        this.realTimeData = realTimeData;
    }

    public TGFootballAvgPace getFootballAvgPace() {
        return footballAvgPace;
    }

    public void setFootballAvgPace(TGFootballAvgPace footballAvgPace) {
        this.footballAvgPace = footballAvgPace;
    }

    public List<Gps> getFootballFieldGpsData() {
        return footballFieldGpsData;
    }

    public void setFootballFieldGpsData(List<Gps> footballFieldGpsData) {
        this.footballFieldGpsData = footballFieldGpsData;
    }

    @Override
    public String toString() {
        // Null lists print as 0, so a missing list and an empty one look the same; pace, rowing
        // and the other parts are left out. With 120 heart rates, no events and 300 points the
        // tail reads hearts=120, events=0, gps=300.
        return "TGWorkoutRecord{summary=" + summary + ", hearts=" + (hearts == null ? 0 : hearts.size())
                + ", events=" + (events == null ? 0 : events.size())
                + ", gps=" + (gpsData == null ? 0 : gpsData.size()) + '}';
    }

    /** A heart rate at a second of the workout. */
    public static class HeartRate {

        /**
         * Seconds from the workout start; final fields make each sample fixed once built.
         */
        private final int offset;
        private final int value;

        public HeartRate(int offset, int value) {
            this.offset = offset;
            this.value = value;
        }

        public int getOffset() {
            return offset;
        }

        public int getValue() {
            return value;
        }
    }

    /** A workout event (3 pause, 4 resume as the app reads them) at a second of the workout. */
    public static class Event {

        private final int offset;
        /**
         * Plain int code; the class comment names two values, and others are stored without
         * checks.
         */
        private final int eventType;

        public Event(int offset, int eventType) {
            this.offset = offset;
            this.eventType = eventType;
        }

        public int getOffset() {
            return offset;
        }

        public int getEventType() {
            return eventType;
        }
    }

    /** A pace value of kind 5, 6 or 7 at a second of the workout. */
    public static class Pace {

        /**
         * Pace kind code; the constructor takes type first, then offset and value, so three ints
         * in the wrong order still compile.
         */
        private final int type;
        private final int offset;
        private final int value;

        public Pace(int type, int offset, int value) {
            this.type = type;
            this.offset = offset;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public int getOffset() {
            return offset;
        }

        public int getValue() {
            return value;
        }
    }

    /** A rowing stroke count at a second of the workout. */
    public static class Rowing {

        /**
         * Immutable like HeartRate; offset and value have the same shape and differ only in
         * meaning.
         */
        private final int offset;
        private final int value;

        public Rowing(int offset, int value) {
            this.offset = offset;
            this.value = value;
        }

        public int getOffset() {
            return offset;
        }

        public int getValue() {
            return value;
        }
    }

    /** A GPS point: seconds into the workout, position, altitude and speed. */
    public static class Gps {

        /**
         * Mutable unlike the other nested types, so a point can be filled field by field and
         * subclassed.
         */
        private int offset;
        /**
         * Longitude comes before latitude in field order; both are doubles, while altitude is an
         * int and speed a float.
         */
        private double longitude;
        private double latitude;
        private int altitude;
        private float speed;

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

        public int getAltitude() {
            return altitude;
        }

        public void setAltitude(int altitude) {
            this.altitude = altitude;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }
}
