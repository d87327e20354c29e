/*
 * Keeps one saved set of menstrual figures for a user: duration and cycle length as ints, plus two
 * long values for the last begin and the save time. It has no id field. MenstrualRecordDomainDao
 * stores it and MenstrualRecordDomain$$Parcelable parcels it.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class MenstrualRecordDomain implements IData {
    /**
     * 用户ID
     */
    protected String userId;

    /**
     * 保存时间
     */
    private long saveTime;

    /**
     * 经期持续天数
     */
    private int menstrualDays;

    /**
     * 周期天数
     */
    private int menstrualCycle;

    /**
     * 上次月经开始时间
     */
    private long lastMenstrualBegin;

    /**
     * The DAO's readEntity passes cursor values in this argument order.
     */
    public MenstrualRecordDomain(String userId, long saveTime, int menstrualDays, int menstrualCycle, long lastMenstrualBegin) {
        this.userId = userId;
        this.saveTime = saveTime;
        this.menstrualDays = menstrualDays;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualBegin = lastMenstrualBegin;
    }

    /**
     * Required by the parcel wrapper, which builds an empty instance and then fills it.
     */
    public MenstrualRecordDomain() {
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

    public int getMenstrualDays() {
        return menstrualDays;
    }

    public void setMenstrualDays(int menstrualDays) {
        this.menstrualDays = menstrualDays;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public long getLastMenstrualBegin() {
        return lastMenstrualBegin;
    }

    public void setLastMenstrualBegin(long lastMenstrualBegin) {
        this.lastMenstrualBegin = lastMenstrualBegin;
    }
}
