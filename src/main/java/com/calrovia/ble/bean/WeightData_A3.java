/*
 * Carries one weighing as plain fields set one by one, and inherits the broadcast and device ids.
 * Nothing is computed or checked, so BMI and the other figures are stored as given rather than
 * derived from weight. The time can be held twice, as utc and as the date text, and neither setter
 * touches the other.
 */
package com.calrovia.ble.bean;

import java.util.Locale;

/**
 * One weighing of a fat scale: the weight in the unit the scale shows and, when the scale measured
 * them, the body-composition figures. A figure the record does not hold stays 0.
 */
public class WeightData_A3 extends BaseDeviceProperty {
    private int remainCount;
    private String deviceSelectedUnit;
    private double weight;
    /**
     * Like the other ints, this defaults to 0, so 0 cannot tell an unset user from user 0.
     */
    private int userId;
    private int utc;
    /**
     * This defaults to 0, unlike WeightInitForA6 where -1 marks the zone as unset, so here 0 is
     * ambiguous.
     */
    private int timeZone;
    private double bmi;
    private double bodyFatRatio;
    private double basalMetabolism;
    private double muscleMassRatio;
    private double fatFreeMass;
    private double softLeanMass;
    private double bodyWaterRatio;
    private double impedance;
    /**
     * Only setDate fills this, and only from six numbers, so a caller cannot store a preformatted
     * string.
     */
    private String date;

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public String getDeviceSelectedUnit() {
        return deviceSelectedUnit;
    }

    public void setDeviceSelectedUnit(String deviceSelectedUnit) {
        this.deviceSelectedUnit = deviceSelectedUnit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUtc() {
        return utc;
    }

    public void setUtc(int utc) {
        this.utc = utc;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyFatRatio() {
        return bodyFatRatio;
    }

    public void setBodyFatRatio(double bodyFatRatio) {
        this.bodyFatRatio = bodyFatRatio;
    }

    public double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public double getMuscleMassRatio() {
        return muscleMassRatio;
    }

    public void setMuscleMassRatio(double muscleMassRatio) {
        this.muscleMassRatio = muscleMassRatio;
    }

    public double getFatFreeMass() {
        return fatFreeMass;
    }

    public void setFatFreeMass(double fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public double getSoftLeanMass() {
        return softLeanMass;
    }

    public void setSoftLeanMass(double softLeanMass) {
        this.softLeanMass = softLeanMass;
    }

    public double getBodyWaterRatio() {
        return bodyWaterRatio;
    }

    public void setBodyWaterRatio(double bodyWaterRatio) {
        this.bodyWaterRatio = bodyWaterRatio;
    }

    public double getImpedance() {
        return impedance;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    /** The measuring time as the scale gave it, "yyyy-MM-dd HH:mm:ss"; null when not sent. */
    public String getDate() {
        return date;
    }

    /**
     * Each part is zero-padded with no range check: month 5 prints as 05, year 7 as 0007, and
     * month 13 passes through as 13. Locale.US keeps the digits ASCII whatever the phone's locale.
     * Calling this again overwrites the text.
     */
    public void setDate(int year, int month, int day, int hour, int minute, int second) {
        this.date = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
