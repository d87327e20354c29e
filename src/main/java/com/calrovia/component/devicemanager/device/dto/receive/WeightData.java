/*
 * Holds one weighing as plain fields set one by one and read back through getters; no method
 * checks, converts or derives a value, so the unit, time and body figures stay exactly as the
 * setter received them.
 */
package com.calrovia.component.devicemanager.device.dto.receive;

/** One weighing received from a scale, with the body-composition figures it carried. */
public class WeightData {
    private String deviceId;
    private String broadcastId;
    /**
     * Defaults to 0 when never set, like every number field here, so a zero cannot be told apart
     * from a figure that was never filled in.
     */
    private int userNo;
    /**
     * In the unit that getUnit returns, with no conversion: 150.0 with unit "LB" stays 150.0.
     */
    private double weight;
    private String unit;
    /**
     * A long, so a time stored in seconds instead would read as a moment shortly after 1970.
     */
    private long measurementTime;
    /**
     * Stored as given; it is not computed here from the weight, since no height is held.
     */
    private double bmi;
    private double bodyFatRatio;
    private double basalMetabolism;
    private double muscleMassRatio;
    private double bodyWaterRatio;
    private double impedance;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /** The unit that the scale showed ("Kg", "LB", "St", "Jin"); the weight is in it. */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** Milliseconds since the epoch. */
    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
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
}
