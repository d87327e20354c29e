/*
 * Mutable row model for one sport history entry: date strings, totals, ids, a list-domain record
 * and two text sizes. Getters and setters are plain except getSportType, which reads the type from
 * detailDomain. detailDomain must therefore be set before that getter is called, or it throws
 * NullPointerException.
 */
package com.lanmenix.link.location.entity;

import android.text.Spannable;

import com.lanmenix.iot.common.domain.SportHistoryListDomain;

import java.util.Arrays;

public class SportHistory {
    protected String dateOfYearMon;
    protected String dateOfMonDay;
    protected String dateOfWeek;
    protected int sportType;
    protected long totalTime;
    protected long totalCount;
    protected long totalCalori;
    protected String dataId;
    protected String sid;

    /**
     * Protected like the date and total fields, so subclasses and classes in this package can read
     * it directly.
     */
    protected SportHistoryListDomain detailDomain;
    private int bigSize;
    private int smallSize;
    private Spannable[] showData;
    private int sportTypeRes;


    public String getDateOfYearMon() {
        return dateOfYearMon;
    }

    public void setDateOfYearMon(String dateOfYearMon) {
        this.dateOfYearMon = dateOfYearMon;
    }

    public String getDateOfMonDay() {
        return dateOfMonDay;
    }

    public void setDateOfMonDay(String dateOfMonDay) {
        this.dateOfMonDay = dateOfMonDay;
    }

    public String getDateOfWeek() {
        return dateOfWeek;
    }

    public void setDateOfWeek(String dateOfWeek) {
        this.dateOfWeek = dateOfWeek;
    }

    /**
     * A value passed to setSportType shows up in toString but not here.
     */
    public int getSportType() {
        return detailDomain.getType();
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getTotalCalori() {
        return totalCalori;
    }

    public void setTotalCalori(long totalCalori) {
        this.totalCalori = totalCalori;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }


    public SportHistoryListDomain getDetailDomain() {
        return detailDomain;
    }

    public void setDetailDomain(SportHistoryListDomain detailDomain) {
        this.detailDomain = detailDomain;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getBigSize() {
        return bigSize;
    }

    public void setBigSize(int bigSize) {
        this.bigSize = bigSize;
    }

    public int getSmallSize() {
        return smallSize;
    }

    public void setSmallSize(int smallSize) {
        this.smallSize = smallSize;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Sets both sizes in one call, the same as calling setBigSize and then setSmallSize.
     */
    public void setTextSize(int bigSize, int smallSize) {
        this.bigSize = bigSize;
        this.smallSize = smallSize;
    }

    /**
     * Arrays.toString prints "null" when showData holds no array, so toString does not throw on a
     * fresh object.
     */
    @Override
    public String toString() {
        return "SportHistory{" +
                "dateOfYearMon='" + dateOfYearMon + '\'' +
                ", dateOfMonDay='" + dateOfMonDay + '\'' +
                ", dateOfWeek='" + dateOfWeek + '\'' +
                ", sportType=" + sportType +
                ", totalTime=" + totalTime +
                ", totalCount=" + totalCount +
                ", totalCalori=" + totalCalori +
                ", dataId='" + dataId + '\'' +
                ", sid='" + sid + '\'' +
                ", detailDomain=" + detailDomain +
                ", bigSize=" + bigSize +
                ", smallSize=" + smallSize +
                ", showData=" + Arrays.toString(showData) +
                ", sportTypeRes=" + sportTypeRes +
                '}';
    }
}
