/*
 * Carries one data-change notice as an int event code plus four independent boolean flags, each
 * false until its setter runs. The accessors only read and write fields, so nothing ties a flag to
 * a particular type value.
 */
package com.talbeto.sdk.bean;

/**
 * The watch's notice of changed data: event type and which kinds changed.
 */
public class TGDataUpdated {

    /**
     * Any int is stored; no value has a meaning fixed in this class, and 0 is also what an unset
     * instance reports.
     */
    private int type;
    private boolean alarmUpdated1;
    private boolean alarmUpdated2;
    private boolean raiseWristUpdated;
    private boolean requestSyncWeather;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAlarmUpdated1() {
        return alarmUpdated1;
    }

    public void setAlarmUpdated1(boolean alarmUpdated1) {
        this.alarmUpdated1 = alarmUpdated1;
    }

    public boolean isAlarmUpdated2() {
        return alarmUpdated2;
    }

    public void setAlarmUpdated2(boolean alarmUpdated2) {
        this.alarmUpdated2 = alarmUpdated2;
    }

    public boolean isRaiseWristUpdated() {
        return raiseWristUpdated;
    }

    public void setRaiseWristUpdated(boolean raiseWristUpdated) {
        this.raiseWristUpdated = raiseWristUpdated;
    }

    public boolean isRequestSyncWeather() {
        return requestSyncWeather;
    }

    public void setRequestSyncWeather(boolean requestSyncWeather) {
        this.requestSyncWeather = requestSyncWeather;
    }
}
