/*
 * Mutable holder for one blood-oxygen sample, made of a utc timestamp, an oxygen value and a heart
 * rate; the values are written through setters and read only through toString.
 */
package com.lanmenix.iot.bracelet.contract.model;

public class BloodOxygenItem {
    private long utc;
    private int bloodOxygen;
    private int heartRate;

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setHeartRate(int heartRate){
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "BloodOxygenItem{" +
                "utc=" + utc +
                ", bloodOxygen=" + bloodOxygen +
                ", heartRate=" + heartRate +
                '}';
    }
}
