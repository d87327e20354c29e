/*
 * Holds exercise totals for one user, date and device: calories, time, count and distance for the
 * date, plus a count for the week. It is a plain mutable object with getters, setters and a
 * readable toString, and has no storage or calculation logic of its own.
 */
package com.prinono.app.comm.lib.domain;

public class SportHistoryDomain {

    private String  userId;//用户Id
    private String  date;//互动日期
    private String  deviceId;//可穿戴设备Id
    private long    totalCalories;//互动日期内总消耗热量
    private long    totalExerTime;//互动日期内总互动时长
    private long    totalExerCount;//互动日期内总互动次数
    private long    exceCountForWeek;//本周互动次数
    private long    totolDistance;//互动日期内总互动距离

    /**
     * Arguments follow field declaration order; the five long values sit next to each other, so
     * swapping two of them in a call still compiles.
     */
    public SportHistoryDomain(String userId, String date, String deviceId, long totalCalories, long totalExerTime, long totalExerCount, long exceCountForWeek, long totolDistance) {
        this.userId = userId;
        this.date = date;
        this.deviceId = deviceId;
        this.totalCalories = totalCalories;
        this.totalExerTime = totalExerTime;
        this.totalExerCount = totalExerCount;
        this.exceCountForWeek = exceCountForWeek;
        this.totolDistance = totolDistance;
    }

    /**
     * The no-argument form leaves the three Strings null and every total at 0 until the setters
     * fill them.
     */
    public SportHistoryDomain(){

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(long totalCalories) {
        this.totalCalories = totalCalories;
    }

    public long getTotalExerTime() {
        return totalExerTime;
    }

    public void setTotalExerTime(long totalExerTime) {
        this.totalExerTime = totalExerTime;
    }

    public long getTotalExerCount() {
        return totalExerCount;
    }

    public void setTotalExerCount(long totalExerCount) {
        this.totalExerCount = totalExerCount;
    }

    public long getExceCountForWeek() {
        return exceCountForWeek;
    }

    public void setExceCountForWeek(long exceCountForWeek) {
        this.exceCountForWeek = exceCountForWeek;
    }

    public long getTotolDistance() {
        return totolDistance;
    }

    public void setTotolDistance(long totolDistance) {
        this.totolDistance = totolDistance;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null' and an empty
        // string as ''; the numbers print bare.
        return "SportHistoryDomain{" +
                "userId='" + userId + '\'' +
                ", date='" + date + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", totalCalories=" + totalCalories +
                ", totalExerTime=" + totalExerTime +
                ", totalExerCount=" + totalExerCount +
                ", exceCountForWeek=" + exceCountForWeek +
                ", totolDistance=" + totolDistance +
                '}';
    }
}
