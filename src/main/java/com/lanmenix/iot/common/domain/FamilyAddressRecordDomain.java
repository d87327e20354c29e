/*
 * Holds one saved address record for a user: a save time, a center point given by two doubles, a
 * float radius and the address text, each with a plain getter and setter. Values are stored as
 * given with no range checks, so a negative radius or any coordinate is accepted.
 */
package com.lanmenix.iot.common.domain;

/**
 * Row of table t_family_address_record; the fields and their order are those of FamilyAddressRecordDomainDao.
 */
public class FamilyAddressRecordDomain {

    private String userId;
    private long saveTime;
    private double centerLa;
    private double centerLo;
    private float radius;
    private String address;

    /**
     * Starts with null strings and zero numbers until set.
     */
    public FamilyAddressRecordDomain() {
    }

    /**
     * centerLa and centerLo are both double and adjacent, so swapping them compiles and stores the
     * center reversed.
     */
    public FamilyAddressRecordDomain(String userId, long saveTime, double centerLa, double centerLo, float radius, String address) {
        this.userId = userId;
        this.saveTime = saveTime;
        this.centerLa = centerLa;
        this.centerLo = centerLo;
        this.radius = radius;
        this.address = address;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public double getCenterLa() {
        return centerLa;
    }

    public void setCenterLa(double centerLa) {
        this.centerLa = centerLa;
    }

    public double getCenterLo() {
        return centerLo;
    }

    public void setCenterLo(double centerLo) {
        this.centerLo = centerLo;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
