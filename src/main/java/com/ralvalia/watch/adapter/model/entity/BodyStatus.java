/*
 * Holds one parsed activity status for a watch. It combines a Type tag, today's step count, and
 * one slot for each record kind. getCommon reads the Type and picks the matching record, so the
 * shared timing, calorie, distance and heart-rate data can be read without branching on the record
 * class. Every record kind extends CommonRecord, so they all carry a Common block. Most kinds with
 * time series also define their own nested Point class. Type.from turns a raw integer code into a
 * Type constant, and getCommon compares these codes through getValue.
 */
package com.ralvalia.watch.adapter.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder with no constructor logic. Callers fill it through setters, typically by setting
 * type and the one record slot that type routes to. The other record fields stay null unless a
 * caller sets them too.
 */
public class BodyStatus {
    /**
     * Selects which record getCommon reads. While it is null, getCommon returns null whatever
     * records are set.
     */
    private Type type;
    /**
     * Plain int with default 0. It is not derived from any record's step fields.
     */
    private int todayStep;
    /**
     * There are thirteen record slots, one for each record class. No code here ensures that only
     * the slot matching type is populated. Setting one does not clear the others.
     */
    private YogaStatusRecord yogaStatusRecord;
    private IndoorSwimmingStatusRecord indoorSwimmingStatusRecord;
    private OutdoorWalkStatusRecord outdoorWalkStatusRecord;
    private FreeTrainingStatusRecord freeTrainingStatusRecord;
    private IndoorBikeStatusRecord indoorBikeStatusRecord;
    private OutdoorBikeStatusRecord outdoorBikeStatusRecord;
    private IndoorRunStatusRecord indoorRunStatusRecord;
    private RunStatusRecord runStatusRecord;
    private SleepLiteStatusRecord sleepLiteStatusRecord;
    private BriskWalkStatusRecord briskWalkStatusRecord;
    private StepStatusRecord stepStatusRecord;
    private LiteActivityStatusRecord liteActivityStatusRecord;
    private RestStatusRecord restStatusRecord;

    public BriskWalkStatusRecord getBriskWalkStatusRecord() {
        return briskWalkStatusRecord;
    }

    /**
     * Routes on type to the single record that holds the shared data. The result is null in three
     * cases: type is null, the chosen slot is null, or that record's own common was never set. For
     * example, type INDOOR_WALK(19) misses every branch up to the indoor-run test, matches its
     * second clause, and returns indoorRunStatusRecord.getCommon(). Type values are unique, so the
     * getValue comparisons behave like comparing the constants themselves.
     */
    public Common getCommon() {
        // Early exit, so the type.getValue() calls below never run on a null type.
        if (type == null) {
            return null;
        }
        if (type.getValue() == Type.REST.getValue()) {
            // Each branch checks its slot before dereferencing, so a type whose record was never
            // set yields null instead of throwing.
            return getRestStatusRecord() == null ? null : getRestStatusRecord().getCommon();
        } else if (type.getValue() == Type.LITE_ACTIVITY.getValue()) {
            return getLiteActivityStatusRecord() == null ? null : getLiteActivityStatusRecord().getCommon();
        } else if (type.getValue() == Type.STEP.getValue()) {
            return getStepStatusRecord() == null ? null : getStepStatusRecord().getCommon();
        } else if (type.getValue() == Type.BRISK_WALK.getValue()) {
            return getBriskWalkStatusRecord() == null ? null : getBriskWalkStatusRecord().getCommon();
        } else if (type.getValue() == Type.SLEEP_LITE.getValue()) {
            return getSleepLiteStatusRecord() == null ? null : getSleepLiteStatusRecord().getCommon();
        } else if (type.getValue() == Type.RUN.getValue()) {
            return getRunStatusRecord() == null ? null : getRunStatusRecord().getCommon();
        } else if (type.getValue() == Type.OUTDOOR_RIDE.getValue()) {
            return getOutdoorBikeStatusRecord() == null ? null : getOutdoorBikeStatusRecord().getCommon();
        } else if (type.getValue() == Type.INDOOR_RIDE.getValue()) {
            return getIndoorBikeStatusRecord() == null ? null : getIndoorBikeStatusRecord().getCommon();
        } else if (type.getValue() == Type.INDOOR_RUN.getValue() ||
                type.getValue() == Type.INDOOR_WALK.getValue()) {
            // INDOOR_RUN(11) and INDOOR_WALK(19) share one slot, so both are stored in and read
            // from indoorRunStatusRecord.
            return getIndoorRunStatusRecord() == null ? null : getIndoorRunStatusRecord().getCommon();
        } else if (type.getValue() == Type.OUTDOOR_WALK.getValue()) {
            return getOutdoorWalkStatusRecord() == null ? null : getOutdoorWalkStatusRecord().getCommon();
        } else if (type.getValue() == Type.INDOOR_SWIM.getValue()) {
            return getIndoorSwimmingStatusRecord() == null ? null : getIndoorSwimmingStatusRecord().getCommon();
        } else if (type.getValue() == Type.YOGA.getValue()) {
            return getYogaStatusRecord() == null ? null : getYogaStatusRecord().getCommon();
        } else {
            // Catch-all for every non-null type not tested above, not just FREE. SLEEP(0),
            // STAIR(5), RIDE(7), SWIM(8) and all codes from SOCCER(18) upward except
            // INDOOR_WALK(19) land here. For example, TENNIS(99) reads freeTrainingStatusRecord.
            // Adding a dedicated branch for a type moves its data out of this slot.
            return getFreeTrainingStatusRecord() == null ? null : getFreeTrainingStatusRecord().getCommon();
        }
    }

    public FreeTrainingStatusRecord getFreeTrainingStatusRecord() {
        return freeTrainingStatusRecord;
    }

    public IndoorBikeStatusRecord getIndoorBikeStatusRecord() {
        return indoorBikeStatusRecord;
    }

    public IndoorRunStatusRecord getIndoorRunStatusRecord() {
        return indoorRunStatusRecord;
    }

    public IndoorSwimmingStatusRecord getIndoorSwimmingStatusRecord() {
        return indoorSwimmingStatusRecord;
    }

    public LiteActivityStatusRecord getLiteActivityStatusRecord() {
        return liteActivityStatusRecord;
    }

    public OutdoorBikeStatusRecord getOutdoorBikeStatusRecord() {
        return outdoorBikeStatusRecord;
    }

    public OutdoorWalkStatusRecord getOutdoorWalkStatusRecord() {
        return outdoorWalkStatusRecord;
    }

    public RestStatusRecord getRestStatusRecord() {
        return restStatusRecord;
    }

    public RunStatusRecord getRunStatusRecord() {
        return runStatusRecord;
    }

    public SleepLiteStatusRecord getSleepLiteStatusRecord() {
        return sleepLiteStatusRecord;
    }

    public StepStatusRecord getStepStatusRecord() {
        return stepStatusRecord;
    }

    /**
     * Returns the stored count as set. It is 0 when never set.
     */
    public int getTodayStep() {
        return todayStep;
    }

    public Type getType() {
        return type;
    }

    public YogaStatusRecord getYogaStatusRecord() {
        return yogaStatusRecord;
    }

    public void setBriskWalkStatusRecord(BriskWalkStatusRecord briskWalkStatusRecord) {
        this.briskWalkStatusRecord = briskWalkStatusRecord;
    }

    public void setFreeTrainingStatusRecord(FreeTrainingStatusRecord freeTrainingStatusRecord) {
        this.freeTrainingStatusRecord = freeTrainingStatusRecord;
    }

    public void setIndoorBikeStatusRecord(IndoorBikeStatusRecord indoorBikeStatusRecord) {
        this.indoorBikeStatusRecord = indoorBikeStatusRecord;
    }

    public void setIndoorRunStatusRecord(IndoorRunStatusRecord indoorRunStatusRecord) {
        this.indoorRunStatusRecord = indoorRunStatusRecord;
    }

    public void setIndoorSwimmingStatusRecord(IndoorSwimmingStatusRecord indoorSwimmingStatusRecord) {
        this.indoorSwimmingStatusRecord = indoorSwimmingStatusRecord;
    }

    public void setLiteActivityStatusRecord(LiteActivityStatusRecord liteActivityStatusRecord) {
        this.liteActivityStatusRecord = liteActivityStatusRecord;
    }

    public void setOutdoorBikeStatusRecord(OutdoorBikeStatusRecord outdoorBikeStatusRecord) {
        this.outdoorBikeStatusRecord = outdoorBikeStatusRecord;
    }

    public void setOutdoorWalkStatusRecord(OutdoorWalkStatusRecord outdoorWalkStatusRecord) {
        this.outdoorWalkStatusRecord = outdoorWalkStatusRecord;
    }

    public void setRestStatusRecord(RestStatusRecord restStatusRecord) {
        this.restStatusRecord = restStatusRecord;
    }

    public void setRunStatusRecord(RunStatusRecord runStatusRecord) {
        this.runStatusRecord = runStatusRecord;
    }

    public void setSleepLiteStatusRecord(SleepLiteStatusRecord sleepLiteStatusRecord) {
        this.sleepLiteStatusRecord = sleepLiteStatusRecord;
    }

    public void setStepStatusRecord(StepStatusRecord stepStatusRecord) {
        this.stepStatusRecord = stepStatusRecord;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    /**
     * Changing type only changes which slot getCommon consults later. The previously populated
     * record stays in its field.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setYogaStatusRecord(YogaStatusRecord yogaStatusRecord) {
        this.yogaStatusRecord = yogaStatusRecord;
    }

    /**
     * Base class for all record kinds. It carries the Common block that BodyStatus.getCommon
     * returns. The common field starts null, so getCommon on a record built without setCommon
     * returns null.
     */
    public static class CommonRecord {
        /**
         * Stored by reference. Changes made through the returned object are visible to every
         * holder of the same Common.
         */
        private Common common;

        public Common getCommon() {
            return common;
        }

        public void setCommon(Common common) {
            this.common = common;
        }
    }

    /**
     * Summary fields shared by all record kinds. Times are longs and the other numeric fields are
     * ints with default 0, so an unset field cannot be told apart from a real zero. The heart-rate
     * and SpO2 list is the only field with a null fallback on read.
     */
    public static class Common {
        private int total;
        private int sn;
        private int sessionId;
        /**
         * startTime and endTime are stored independently. Nothing here checks that endTime is not
         * before startTime.
         */
        private long startTime;
        private long endTime;
        private int calorie;
        private int distance;
        private int daylight;
        private int longSit;
        private int deviation;
        /**
         * May be null until setHeartRateRecords is called. The getter hides that case.
         */
        private List<HeartRateSpO2Record> heartRateRecords;

        public int getCalorie() {
            return calorie;
        }

        public int getDaylight() {
            return daylight;
        }

        public int getDeviation() {
            return deviation;
        }

        public int getDistance() {
            return distance;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * When the field is null, a new empty list is returned on every call and is not stored.
         * Elements added to it are lost, so callers that want to append must call
         * setHeartRateRecords first. When the field is set, the stored list itself is returned,
         * and changes to it affect this Common.
         */
        public List<HeartRateSpO2Record> getHeartRateRecords() {
            return heartRateRecords == null ? new ArrayList<>() : heartRateRecords;
        }

        public int getLongSit() {
            return longSit;
        }

        public int getSessionId() {
            return sessionId;
        }

        public int getSn() {
            return sn;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getTotal() {
            return total;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public void setDaylight(int daylight) {
            this.daylight = daylight;
        }

        public void setDeviation(int deviation) {
            this.deviation = deviation;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Keeps the caller's list reference, null included. Passing null later makes the getter
         * return fresh empty lists again.
         */
        public void setHeartRateRecords(List<HeartRateSpO2Record> heartRateRecords) {
            this.heartRateRecords = heartRateRecords;
        }

        public void setLongSit(int longSit) {
            this.longSit = longSit;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One sample in the heart-rate list. measureType tells whether rate holds a heart-rate or
         * an SpO2 reading and whether it was taken manually or on a schedule, so rate must be
         * interpreted through measureType.
         */
        public static class HeartRateSpO2Record {
            private int rate;
            private long time;
            /**
             * Null when never set. Code that switches on it must handle that case.
             */
            private MeasureType measureType;
            /**
             * The field is named isResting, but its accessor pair is isResting() and
             * setResting(boolean).
             */
            private boolean isResting;

            public MeasureType getMeasureType() {
                return measureType;
            }

            public int getRate() {
                return rate;
            }

            public long getTime() {
                return time;
            }

            public boolean isResting() {
                return isResting;
            }

            public void setMeasureType(MeasureType measureType) {
                this.measureType = measureType;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            /**
             * Writes the isResting field. The parameter name differs, so no this qualifier is
             * needed.
             */
            public void setResting(boolean resting) {
                isResting = resting;
            }

            public void setTime(long time) {
                this.time = time;
            }

            /**
             * There are four kinds along two axes: heart rate or SpO2, and manual or scheduled.
             */
            public enum MeasureType {
                MANUAL_HEART_RATE,    //手动测量心率
                AUTO_HEART_RATE,  //定时测量心率
                MANUAL_SpO2,  //手动测量血氧
                AUTO_SpO2     //定时测量血氧
            }
        }
    }

    /**
     * Record that getCommon selects for REST(1). It adds only a step count on top of Common.
     */
    public static class RestStatusRecord extends CommonRecord {
        private int step;

        /**
         * Default 0 when never set.
         */
        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }

    /**
     * Record that getCommon selects for LITE_ACTIVITY(2). Its shape is the same as
     * RestStatusRecord but it is a separate class, so the two are not interchangeable.
     */
    public static class LiteActivityStatusRecord extends CommonRecord {
        private int step;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }

    /**
     * Record that getCommon selects for STEP(3). Besides the step count it carries freq, which is
     * stored as given.
     */
    public static class StepStatusRecord extends CommonRecord {
        private int step;
        private int freq;

        public int getFreq() {
            return freq;
        }

        public int getStep() {
            return step;
        }

        public void setFreq(int freq) {
            this.freq = freq;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }

    /**
     * Record that getCommon selects for BRISK_WALK(4), with a single step field.
     */
    public static class BriskWalkStatusRecord extends CommonRecord {
        private int step;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }

    /**
     * Record that getCommon selects for SLEEP_LITE(9). Plain SLEEP(0) does not reach this record
     * and falls through to the free-training slot.
     */
    public static class SleepLiteStatusRecord extends CommonRecord {
        /**
         * Raw int with no link to the BodyStatus.Type enum. Type.from is never applied to it here.
         */
        private int type;
        private int step;
        /**
         * Stored as given. No code here branches on it.
         */
        private int version;

        public int getStep() {
            return step;
        }

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Record that getCommon selects for RUN(6). Besides Common, it holds a time series of Point
     * samples.
     */
    public static class RunStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Same fallback as Common.getHeartRateRecords: a new unstored empty list when points is
         * null. Appending to it is lost unless setPoints was called first.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * One run sample. It has the same field set as OutdoorBikeStatusRecord.Point and
         * OutdoorWalkStatusRecord.Point, but the classes are distinct and cannot be assigned to
         * each other.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            /**
             * A float here, while Common.distance is an int. Converting between the two truncates
             * any fraction.
             */
            private float distance;
            /**
             * Recorded alongside latitude and longitude. Coordinates default to 0.0 when unset, so
             * a point read back with gpsStatus false may still carry 0.0 coordinates.
             */
            private boolean gpsStatus;
            private double latitude;
            private double longitude;
            /**
             * Default false. Samples are kept whether or not they are flagged as paused.
             */
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public float getDistance() {
                return distance;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getStep() {
                return step;
            }

            public long getTime() {
                return time;
            }

            public boolean isGpsStatus() {
                return gpsStatus;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setGpsStatus(boolean gpsStatus) {
                this.gpsStatus = gpsStatus;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Record that getCommon selects for OUTDOOR_RIDE(14). RIDE(7) and INDOOR_RIDE(10) are routed
     * elsewhere.
     */
    public static class OutdoorBikeStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null, as the other getPoints methods
         * do.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Outdoor-ride sample with GPS coordinates. Its fields match the run point, but it is a
         * separate nested class.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            private float distance;
            private boolean gpsStatus;
            private double latitude;
            private double longitude;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public float getDistance() {
                return distance;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getStep() {
                return step;
            }

            public long getTime() {
                return time;
            }

            public boolean isGpsStatus() {
                return gpsStatus;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setGpsStatus(boolean gpsStatus) {
                this.gpsStatus = gpsStatus;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Record that getCommon selects for both INDOOR_RUN(11) and INDOOR_WALK(19). Code reading it
     * cannot tell from the record alone which of the two it holds, only from BodyStatus.type.
     */
    public static class IndoorRunStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Indoor sample without GPS fields. It is the only point type here with stepFreq.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            /**
             * Stored as given. No code here derives it from step or time.
             */
            private int stepFreq;
            private float distance;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public float getDistance() {
                return distance;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public int getStep() {
                return step;
            }

            public int getStepFreq() {
                return stepFreq;
            }

            public long getTime() {
                return time;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setStepFreq(int stepFreq) {
                this.stepFreq = stepFreq;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Record that getCommon selects for INDOOR_RIDE(10).
     */
    public static class IndoorBikeStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Indoor-ride sample holding time, heart rate, step, calorie and a pause flag, with no
         * distance or GPS.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public int getStep() {
                return step;
            }

            public long getTime() {
                return time;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Default record that getCommon uses for every type without its own branch, including FREE(13)
     * and all codes from 18 upward except INDOOR_WALK(19). Any such workout must be stored in this
     * slot for getCommon to find it.
     */
    public static class FreeTrainingStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Generic sample holding time, heart rate, step, calorie and a pause flag. It has the same
         * fields as IndoorBikeStatusRecord.Point but is a separate class.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public int getStep() {
                return step;
            }

            public long getTime() {
                return time;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Record that getCommon selects for OUTDOOR_WALK(12). INDOOR_WALK uses the indoor-run record
     * instead.
     */
    public static class OutdoorWalkStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Outdoor-walk sample with the same fields as the run and outdoor-ride points.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            private float distance;
            private boolean gpsStatus;
            private double latitude;
            private double longitude;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public float getDistance() {
                return distance;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getStep() {
                return step;
            }

            public long getTime() {
                return time;
            }

            public boolean isGpsStatus() {
                return gpsStatus;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setGpsStatus(boolean gpsStatus) {
                this.gpsStatus = gpsStatus;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Record that getCommon selects for INDOOR_SWIM(15). SWIM(8) has no branch and goes to the
     * free-training record.
     */
    public static class IndoorSwimmingStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Swim sample that adds strokesCnt, swimmingPosture and swolf to the usual time, heart
         * rate, step, calorie, distance and pause fields. swimmingPosture is a raw int and no
         * mapping for it exists here.
         */
        public static class Point {
            private long time;
            private int heartRate;
            private int step;
            private int calorie;
            private float distance;
            private int strokesCnt;
            private int swimmingPosture;
            private int swolf;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public float getDistance() {
                return distance;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public int getStep() {
                return step;
            }

            public int getStrokesCnt() {
                return strokesCnt;
            }

            public int getSwimmingPosture() {
                return swimmingPosture;
            }

            public int getSwolf() {
                return swolf;
            }

            public long getTime() {
                return time;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setStrokesCnt(int strokesCnt) {
                this.strokesCnt = strokesCnt;
            }

            public void setSwimmingPosture(int swimmingPosture) {
                this.swimmingPosture = swimmingPosture;
            }

            public void setSwolf(int swolf) {
                this.swolf = swolf;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Record that getCommon selects for YOGA(17).
     */
    public static class YogaStatusRecord extends CommonRecord {
        private List<Point> points;

        /**
         * Returns a new unstored empty list while points is null.
         */
        public List<Point> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }

        /**
         * Yoga sample with the same fields as the free-training point, declared in a different
         * order.
         */
        public static class Point {
            private long time;
            private int step;
            private int calorie;
            private int heartRate;
            private boolean pauseStatus;

            public int getCalorie() {
                return calorie;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public int getStep() {
                return step;
            }

            public long getTime() {
                return time;
            }

            public boolean isPauseStatus() {
                return pauseStatus;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public void setPauseStatus(boolean pauseStatus) {
                this.pauseStatus = pauseStatus;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }

    /**
     * Activity codes. Each constant carries an explicit int value, distinct from its ordinal, and
     * the values run from 0 to 100 with 16 not assigned. That gives 100 constants, and YOGA(17)
     * sits at ordinal 16, so code that persists or compares these must use getValue or from, not
     * ordinal().
     */
    public enum Type {
        /**
         * SLEEP has no record slot of its own. getCommon sends it to the free-training record,
         * unlike SLEEP_LITE.
         */
        SLEEP(0),
        REST(1),
        LITE_ACTIVITY(2),
        STEP(3),
        BRISK_WALK(4),
        STAIR(5),
        RUN(6),
        RIDE(7),
        SWIM(8),
        SLEEP_LITE(9),
        INDOOR_RIDE(10),
        INDOOR_RUN(11),
        OUTDOOR_WALK(12),
        FREE(13),
        OUTDOOR_RIDE(14),
        INDOOR_SWIM(15),
        /**
         * No constant is declared for 16, so from(16) returns null.
         */
        YOGA(17),
        SOCCER(18),
        INDOOR_WALK(19),
        STRENGTH_TRAINING(20),
        BASKETBALL(21),
        TABLE_TENNIS(22),
        BADMINTON(23),
        ELLIPTICAL(24),
        CRICKET(25),
        DANCE(26),
        COOL_DOWN(27),
        CROSS_TRAINING(28),
        PILATES(29),
        CROSS_FIT(30),

        FUNCTIONAL_TRAINING(31),
        PHYSICAL_TRAINING(32),
        MIXED_CARDIO(33),
        LATIN_DANCE(34),
        STREET_DANCE(35),
        KICKBOXING(36),
        BARRE(37),
        AUSTRALIAN_FOOTBALL(38),
        BASEBALL(39),
        BOWLING(40),

        RACQUETBALL(41),
        CURLING(42),
        HUNTING(43),
        SNOWBOARDING(44),
        FISHING(45),
        DISC_SPORTS(46),
        RUGBY(47),
        GOLF(48),
        DOWNHILL_SKIING(49),
        CORE_TRAINING(50),

        SKATING(51),
        FITNESS_GAMING(52),
        AEROBICS(53),
        GROUP_TRAINING(54),
        KENDO(55),
        FENCING(56),
        SOFTBALL(57),
        STAIRS(58),
        AMERICAN_FOOTBALL(59),
        VOLLEYBALL(60),

        ROLLING(61), PICKLEBALL(62), HOCKEY(63), BOXING(64), TAEKWONDO(65), KARATE(66), FLEXIBILITY(67), HANDBALL(68), HAND_CYCLING(69), MIND_BODY(70),
        WRESTLING(71), STEP_TRAINING(72), TAI_CHI(73), GYMNASTICS(74), TRACK_FIELD(75), JUMP_ROPE(76), MARTIAL_ARTS(77), PLAY(78), SNOW_SPORTS(79), LACROSSE(80),
        SINGLE_BAR(81), PARALLEL_BARS(82), ROLLER_SKATING(83), HULA_HOOP(84), DARTS(85), ARCHERY(86), HORSE_RIDING(87), SHUTTLECOCK(88), ICE_HOCKEY(89), SIT_UP(90),
        WAIST_TRAINING(91), MOUNTAINEERING(92), TRAIL_RUNNING(93), SKIING(94), SPINNING(95), ROWER(96), AIR_WALKER(97), HIKING(98), TENNIS(99), FOLK_DANCE(100);
        /**
         * The integer code that from matches against and that getCommon compares.
         */
        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Linear search over the declared constants for a matching value. Any code with no
         * constant, such as 16, -1 or 101, returns null instead of throwing, so callers must
         * null-check before calling getValue or passing the result to setType.
         */
        public static Type from(int value) {
            Type[] types = Type.values();
            // The fixed bound 100 equals the number of constants declared, so the loop visits
            // every one. If the bound exceeded values().length it would throw
            // ArrayIndexOutOfBoundsException, and if it were lower the last constants, such as
            // FOLK_DANCE at index 99, would never match.
            for (int i = 0; i < 100; i++) {
                Type type = types[i];
                if (type.value == value) {
                    return type;
                }
            }
            // Reached when no constant has this code. A null result passed to setType makes
            // getCommon return null.
            return null;
        }

        /**
         * Codes are unique across constants, so comparing getValue results identifies a constant
         * as reliably as ==.
         */
        public int getValue() {
            return value;
        }
    }
}
