/*
 * Holds one sport record as the server returns it, with plain getters and setters and no
 * validation or conversion. Compared with SportBean, the calories, distance and maximum heart-rate
 * fields have other names, the speeds are ints rather than longs, and there is no deviceSID.
 * totalSeconds, the zone durations and the step figures are stored independently, so nothing keeps
 * them consistent. toString renders every field in declaration order.
 */
package com.lanmenix.iot.common.model.sport;

import com.lanmenix.iot.common.model.Gps;
import com.lanmenix.iot.common.model.Hr;
import java.io.Serializable;

/**
 * A sport record as the server returns it (api/sports/get, api/sports/find); same content as
 * SportBean under the server's names. Speeds are in hundredths of km/h.
 */
public class SportDetailBean implements Serializable {
    /**
     * Fixing serialVersionUID lets stored instances keep loading after compatible field changes; a
     * new number makes older ones unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * sid, sourceMac and deviceName are free text taken as given, and they start null.
     */
    private String sid;
    private String sourceMac;
    /**
     * The three time fields stay strings; nothing here parses them, so a malformed value only
     * shows up where a caller parses it.
     */
    private String datetime;
    private int type;
    private String startTime;
    private String endTime;
    /**
     * A long count, e.g. 5400 for 1 h 30 min; it is stored apart from startTime and endTime and
     * not recomputed from them.
     */
    private long totalSeconds;
    /**
     * totalCalories, distances and maxHeartrateValue are numCalories, distance and maxHrValue in
     * SportBean; any mapping between the classes must pair these names explicitly.
     */
    private int totalCalories;
    private int distances;
    private int maxHeartrateValue;
    private int minHrValue;
    private int avgHrValue;
    /**
     * Zone durations are independent ints; a record may hold warmupSeconds 300 and burnFatSeconds
     * 1200 while totalSeconds says 1000, since nothing cross-checks them.
     */
    private int warmupSeconds;
    private int burnFatSeconds;
    private int aerobicSeconds;
    private int anaerobicSeconds;
    private int extremeSeconds;
    private int soothingAndRelaxSeconds;
    /**
     * Kept as text while maxPace is an int, so comparing the two needs avgPace parsed first.
     */
    private String avgPace;
    /**
     * Hundredths of km/h in an int: 835 means 8.35 km/h. Because 835 / 100 in int arithmetic gives
     * 8, divide by 100.0 to keep the fraction.
     */
    private int avgSpeed;
    private int maxSpeed;
    /**
     * Both references stay null until set; read through them only after a null test.
     */
    private Gps gps;
    private Hr heartrate;
    /**
     * isLocus and sourceType are primitive int codes, so a value never set reads as 0.
     */
    private int isLocus;
    /**
     * paces and pacesPerKm stay as the text supplied; nothing here checks or splits them.
     */
    private String paces;
    private String pacesPerKm;
    private int sourceType;
    /**
     * The step figures are separate ints; nothing checks that they agree.
     */
    private int numSteps;
    private int stepRange;
    private int stepRate;
    /**
     * Text rather than a boolean, so it carries whatever value was set, null included.
     */
    private String sportGoalAchieved;
    /**
     * Floats keep about seven significant digits and print through Float.toString.
     */
    private float aerobicTrainingEffect;
    /**
     * A long returned exactly as stored; no unit conversion happens here.
     */
    private long recoveryTimeOfLong;
    private int maximalOxygenUptake;
    private float aerobicFractionalCapacity;
    private String deviceName;
    private int maxPace;
    /**
     * ext1 to ext3 are plain ints; nothing here reads type to decide what they hold.
     */
    private int ext1;
    private int ext2;
    private int ext3;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }

    public int getMaxHeartrateValue() {
        return maxHeartrateValue;
    }

    public void setMaxHeartrateValue(int maxHeartrateValue) {
        this.maxHeartrateValue = maxHeartrateValue;
    }

    public int getMinHrValue() {
        return minHrValue;
    }

    public void setMinHrValue(int minHrValue) {
        this.minHrValue = minHrValue;
    }

    public int getAvgHrValue() {
        return avgHrValue;
    }

    public void setAvgHrValue(int avgHrValue) {
        this.avgHrValue = avgHrValue;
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

    public int getAnaerobicSeconds() {
        return anaerobicSeconds;
    }

    public void setAnaerobicSeconds(int anaerobicSeconds) {
        this.anaerobicSeconds = anaerobicSeconds;
    }

    public int getExtremeSeconds() {
        return extremeSeconds;
    }

    public void setExtremeSeconds(int extremeSeconds) {
        this.extremeSeconds = extremeSeconds;
    }

    public int getSoothingAndRelaxSeconds() {
        return soothingAndRelaxSeconds;
    }

    public void setSoothingAndRelaxSeconds(int soothingAndRelaxSeconds) {
        this.soothingAndRelaxSeconds = soothingAndRelaxSeconds;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(String avgPace) {
        this.avgPace = avgPace;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    /**
     * Takes an int, so a long speed from SportBean must be cast before it is passed in.
     */
    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public Hr getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Hr heartrate) {
        this.heartrate = heartrate;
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

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getNumSteps() {
        return numSteps;
    }

    public void setNumSteps(int numSteps) {
        this.numSteps = numSteps;
    }

    public int getStepRange() {
        return stepRange;
    }

    public void setStepRange(int stepRange) {
        this.stepRange = stepRange;
    }

    public int getStepRate() {
        return stepRate;
    }

    public void setStepRate(int stepRate) {
        this.stepRate = stepRate;
    }

    public String getSportGoalAchieved() {
        return sportGoalAchieved;
    }

    public void setSportGoalAchieved(String sportGoalAchieved) {
        this.sportGoalAchieved = sportGoalAchieved;
    }

    public float getAerobicTrainingEffect() {
        return aerobicTrainingEffect;
    }

    public void setAerobicTrainingEffect(float aerobicTrainingEffect) {
        this.aerobicTrainingEffect = aerobicTrainingEffect;
    }

    public long getRecoveryTimeOfLong() {
        return recoveryTimeOfLong;
    }

    public void setRecoveryTimeOfLong(long recoveryTimeOfLong) {
        this.recoveryTimeOfLong = recoveryTimeOfLong;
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

    public int getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public int getExt1() {
        return ext1;
    }

    public void setExt1(int ext1) {
        this.ext1 = ext1;
    }

    public int getExt2() {
        return ext2;
    }

    public void setExt2(int ext2) {
        this.ext2 = ext2;
    }

    public int getExt3() {
        return ext3;
    }

    public void setExt3(int ext3) {
        this.ext3 = ext3;
    }

    /**
     * Writes every field in declaration order on one line, with null references shown as null.
     */
    @Override
    public String toString() {
        return "SportDetailBean{" +
                "sid=" + sid +
                ", sourceMac=" + sourceMac +
                ", datetime=" + datetime +
                ", type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", totalSeconds=" + totalSeconds +
                ", totalCalories=" + totalCalories +
                ", distances=" + distances +
                ", maxHeartrateValue=" + maxHeartrateValue +
                ", minHrValue=" + minHrValue +
                ", avgHrValue=" + avgHrValue +
                ", warmupSeconds=" + warmupSeconds +
                ", burnFatSeconds=" + burnFatSeconds +
                ", aerobicSeconds=" + aerobicSeconds +
                ", anaerobicSeconds=" + anaerobicSeconds +
                ", extremeSeconds=" + extremeSeconds +
                ", soothingAndRelaxSeconds=" + soothingAndRelaxSeconds +
                ", avgPace=" + avgPace +
                ", avgSpeed=" + avgSpeed +
                ", maxSpeed=" + maxSpeed +
                ", gps=" + gps +
                ", heartrate=" + heartrate +
                ", isLocus=" + isLocus +
                ", paces=" + paces +
                ", pacesPerKm=" + pacesPerKm +
                ", sourceType=" + sourceType +
                ", numSteps=" + numSteps +
                ", stepRange=" + stepRange +
                ", stepRate=" + stepRate +
                ", sportGoalAchieved=" + sportGoalAchieved +
                ", aerobicTrainingEffect=" + aerobicTrainingEffect +
                ", recoveryTimeOfLong=" + recoveryTimeOfLong +
                ", maximalOxygenUptake=" + maximalOxygenUptake +
                ", aerobicFractionalCapacity=" + aerobicFractionalCapacity +
                ", deviceName=" + deviceName +
                ", maxPace=" + maxPace +
                ", ext1=" + ext1 +
                ", ext2=" + ext2 +
                ", ext3=" + ext3 +
                '}';
    }
}
