/*
 * Holds one sport session as a plain mutable bean of strings and numbers, with a getter and a
 * setter per field and no checks or derived values. It is filled either by the all-field
 * constructor, or by the no-argument constructor and then setters.
 * SportHistoryDetailDomain$$Parcelable takes the second path, setting fields by name through
 * reflection. As a Serializable with no transient fields, Java serialization carries every field,
 * gpsContentPath included.
 */
package com.lanmenix.iot.common.domain;

/**
 * Row of table t_sporthistorydetail; the fields and their order are those of SportHistoryDetailDomainDao.
 */
public class SportHistoryDetailDomain implements java.io.Serializable {

    /**
     * Under the no-argument constructor, strings start null and stay null unless set; the parcel
     * wrapper carries null through unchanged.
     */
    private String userId;
    private String dataId;
    private String sid;
    private String dayOfWeek;
    private String datetime;
    /**
     * Under the no-argument constructor, numeric fields start at 0.
     */
    private int type;
    /**
     * A long here, while the zone seconds below are ints. The parcel wrapper writes each field
     * with the call matching its type, so a type change must be made there too.
     */
    private long totalSeconds;
    private int numCalories;
    private int distance;
    private String startTime;
    private String endTime;
    /**
     * maxHrValue is declared apart from avgHrValue and minHrValue. Declaration order is the order
     * in which the all-field constructor takes its arguments, so callers pass max well before avg
     * and min.
     */
    private int maxHrValue;
    private int warmupSeconds;
    private int burnFatSeconds;
    private int aerobicSeconds;
    private int extremeSeconds;
    private String sourceMac;
    /**
     * gps and heartRates are free-form strings that the bean neither parses nor checks.
     */
    private String gps;
    /** Not a column: the file that holds gps while the row crosses to the database process. */
    private String gpsContentPath;
    private String heartRates;
    private String deviceSID;
    /**
     * sourceType, like type, is an int code whose values this class neither limits nor checks.
     */
    private int sourceType;
    private int avgHrValue;
    private int minHrValue;
    private int anaerobicSeconds;
    private int soothingAndRelaxSeconds;
    /**
     * An int, not a boolean, so any int may be stored; the bean gives the value no meaning.
     */
    private int isLocus;
    private String paces;
    private String pacesPerKm;
    private int steps;
    private String avgPace;
    /**
     * Speeds are doubles while distance is an int. No value is derived from another, so avgSpeed
     * is not recomputed when maxSpeed or minSpeed changes.
     */
    private double maxSpeed;
    private double minSpeed;
    private double avgSpeed;
    private int stepRate;
    private int stepRange;
    private int swimmingPosture;
    private int averageSWOLF;
    private int trips;
    /**
     * An int flag changed only through the constructor or setIsUpload; nothing in the bean updates
     * it on its own.
     */
    private int isUpload;
    private String sportGoalAchieved;
    private int maxStepRate;
    /**
     * A float rather than a double; the parcel wrapper uses writeFloat for it and for
     * aerobicFractionalCapacity.
     */
    private float aerobicTrainingEffect;
    private int maximalOxygenUptake;
    private float aerobicFractionalCapacity;
    private String deviceName;
    /**
     * A long, sent with writeLong, unlike the int fields around it.
     */
    private long recoveryTimeOfLong;
    /**
     * Any new field must also be written and read in the parcel wrapper, at the same place on both
     * sides.
     */
    private String sportHistoryDetailExtra;

    /**
     * Needed by SportHistoryDetailDomain$$Parcelable.read, which creates the instance with it
     * before setting fields; removing it breaks reading from a parcel.
     */
    public SportHistoryDetailDomain() {
    }

    /**
     * Sets every field except gpsContentPath, which stays null until setGpsContentPath is called.
     * Arguments follow declaration order, so a call with 47 values must keep that sequence: for
     * example, sourceMac is the 17th and gps the 18th.
     */
    public SportHistoryDetailDomain(String userId, String dataId, String sid, String dayOfWeek, String datetime, int type, long totalSeconds, int numCalories, int distance, String startTime, String endTime, int maxHrValue, int warmupSeconds, int burnFatSeconds, int aerobicSeconds, int extremeSeconds, String sourceMac, String gps, String heartRates, String deviceSID, int sourceType, int avgHrValue, int minHrValue, int anaerobicSeconds, int soothingAndRelaxSeconds, int isLocus, String paces, String pacesPerKm, int steps, String avgPace, double maxSpeed, double minSpeed, double avgSpeed, int stepRate, int stepRange, int swimmingPosture, int averageSWOLF, int trips, int isUpload, String sportGoalAchieved, int maxStepRate, float aerobicTrainingEffect, int maximalOxygenUptake, float aerobicFractionalCapacity, String deviceName, long recoveryTimeOfLong, String sportHistoryDetailExtra) {
        this.userId = userId;
        this.dataId = dataId;
        this.sid = sid;
        this.dayOfWeek = dayOfWeek;
        this.datetime = datetime;
        this.type = type;
        this.totalSeconds = totalSeconds;
        this.numCalories = numCalories;
        this.distance = distance;
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxHrValue = maxHrValue;
        this.warmupSeconds = warmupSeconds;
        this.burnFatSeconds = burnFatSeconds;
        this.aerobicSeconds = aerobicSeconds;
        this.extremeSeconds = extremeSeconds;
        this.sourceMac = sourceMac;
        this.gps = gps;
        this.heartRates = heartRates;
        this.deviceSID = deviceSID;
        this.sourceType = sourceType;
        this.avgHrValue = avgHrValue;
        this.minHrValue = minHrValue;
        this.anaerobicSeconds = anaerobicSeconds;
        this.soothingAndRelaxSeconds = soothingAndRelaxSeconds;
        this.isLocus = isLocus;
        this.paces = paces;
        this.pacesPerKm = pacesPerKm;
        this.steps = steps;
        this.avgPace = avgPace;
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.avgSpeed = avgSpeed;
        this.stepRate = stepRate;
        this.stepRange = stepRange;
        this.swimmingPosture = swimmingPosture;
        this.averageSWOLF = averageSWOLF;
        this.trips = trips;
        this.isUpload = isUpload;
        this.sportGoalAchieved = sportGoalAchieved;
        this.maxStepRate = maxStepRate;
        this.aerobicTrainingEffect = aerobicTrainingEffect;
        this.maximalOxygenUptake = maximalOxygenUptake;
        this.aerobicFractionalCapacity = aerobicFractionalCapacity;
        this.deviceName = deviceName;
        this.recoveryTimeOfLong = recoveryTimeOfLong;
        this.sportHistoryDetailExtra = sportHistoryDetailExtra;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * datetime and dayOfWeek are stored as given; the bean does not derive one from the other.
     */
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getNumCalories() {
        return numCalories;
    }

    public void setNumCalories(int numCalories) {
        this.numCalories = numCalories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * startTime and endTime are plain strings, and totalSeconds is not computed from them.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMaxHrValue() {
        return maxHrValue;
    }

    public void setMaxHrValue(int maxHrValue) {
        this.maxHrValue = maxHrValue;
    }

    public int getWarmupSeconds() {
        return warmupSeconds;
    }

    public void setWarmupSeconds(int warmupSeconds) {
        this.warmupSeconds = warmupSeconds;
    }

    public int getBurnFatSeconds() {
        return burnFatSeconds;
    }

    public void setBurnFatSeconds(int burnFatSeconds) {
        this.burnFatSeconds = burnFatSeconds;
    }

    public int getAerobicSeconds() {
        return aerobicSeconds;
    }

    public void setAerobicSeconds(int aerobicSeconds) {
        this.aerobicSeconds = aerobicSeconds;
    }

    public int getExtremeSeconds() {
        return extremeSeconds;
    }

    public void setExtremeSeconds(int extremeSeconds) {
        this.extremeSeconds = extremeSeconds;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    /**
     * Null unless setGpsContentPath was called or the value arrived through the parcel wrapper or
     * serialization.
     */
    public String getGpsContentPath() {
        return gpsContentPath;
    }

    /**
     * Stores the value as given, with no check.
     */
    public void setGpsContentPath(String gpsContentPath) {
        this.gpsContentPath = gpsContentPath;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getDeviceSID() {
        return deviceSID;
    }

    public void setDeviceSID(String deviceSID) {
        this.deviceSID = deviceSID;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getAvgHrValue() {
        return avgHrValue;
    }

    public void setAvgHrValue(int avgHrValue) {
        this.avgHrValue = avgHrValue;
    }

    public int getMinHrValue() {
        return minHrValue;
    }

    public void setMinHrValue(int minHrValue) {
        this.minHrValue = minHrValue;
    }

    public int getAnaerobicSeconds() {
        return anaerobicSeconds;
    }

    public void setAnaerobicSeconds(int anaerobicSeconds) {
        this.anaerobicSeconds = anaerobicSeconds;
    }

    public int getSoothingAndRelaxSeconds() {
        return soothingAndRelaxSeconds;
    }

    public void setSoothingAndRelaxSeconds(int soothingAndRelaxSeconds) {
        this.soothingAndRelaxSeconds = soothingAndRelaxSeconds;
    }

    public int getIsLocus() {
        return isLocus;
    }

    public void setIsLocus(int isLocus) {
        this.isLocus = isLocus;
    }

    public String getPaces() {
        return paces;
    }

    public void setPaces(String paces) {
        this.paces = paces;
    }

    public String getPacesPerKm() {
        return pacesPerKm;
    }

    public void setPacesPerKm(String pacesPerKm) {
        this.pacesPerKm = pacesPerKm;
    }

    /**
     * steps, stepRate and maxStepRate are separate values; setting one leaves the others alone.
     */
    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(String avgPace) {
        this.avgPace = avgPace;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getStepRate() {
        return stepRate;
    }

    public void setStepRate(int stepRate) {
        this.stepRate = stepRate;
    }

    public int getStepRange() {
        return stepRange;
    }

    public void setStepRange(int stepRange) {
        this.stepRange = stepRange;
    }

    public int getSwimmingPosture() {
        return swimmingPosture;
    }

    public void setSwimmingPosture(int swimmingPosture) {
        this.swimmingPosture = swimmingPosture;
    }

    public int getAverageSWOLF() {
        return averageSWOLF;
    }

    public void setAverageSWOLF(int averageSWOLF) {
        this.averageSWOLF = averageSWOLF;
    }

    /**
     * trips and averageSWOLF are plain ints with no link between them in the bean.
     */
    public int getTrips() {
        return trips;
    }

    public void setTrips(int trips) {
        this.trips = trips;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getSportGoalAchieved() {
        return sportGoalAchieved;
    }

    public void setSportGoalAchieved(String sportGoalAchieved) {
        this.sportGoalAchieved = sportGoalAchieved;
    }

    public int getMaxStepRate() {
        return maxStepRate;
    }

    public void setMaxStepRate(int maxStepRate) {
        this.maxStepRate = maxStepRate;
    }

    public float getAerobicTrainingEffect() {
        return aerobicTrainingEffect;
    }

    public void setAerobicTrainingEffect(float aerobicTrainingEffect) {
        this.aerobicTrainingEffect = aerobicTrainingEffect;
    }

    public int getMaximalOxygenUptake() {
        return maximalOxygenUptake;
    }

    public void setMaximalOxygenUptake(int maximalOxygenUptake) {
        this.maximalOxygenUptake = maximalOxygenUptake;
    }

    public float getAerobicFractionalCapacity() {
        return aerobicFractionalCapacity;
    }

    public void setAerobicFractionalCapacity(float aerobicFractionalCapacity) {
        this.aerobicFractionalCapacity = aerobicFractionalCapacity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getRecoveryTimeOfLong() {
        return recoveryTimeOfLong;
    }

    /**
     * Stores the long unchanged; the bean converts no units.
     */
    public void setRecoveryTimeOfLong(long recoveryTimeOfLong) {
        this.recoveryTimeOfLong = recoveryTimeOfLong;
    }

    public String getSportHistoryDetailExtra() {
        return sportHistoryDetailExtra;
    }

    /**
     * Like every other setter, it overwrites the field with no validation, null included.
     */
    public void setSportHistoryDetailExtra(String sportHistoryDetailExtra) {
        this.sportHistoryDetailExtra = sportHistoryDetailExtra;
    }
}
