/*
 * Parceler-annotated record of three int states for menstrual pain, blood and mood plus a long
 * date, with accessors and a toString.
 */
package com.lanmenix.iot.common.model.womenhealth;

import org.parceler.Parcel;

/**
 * MenstrualStatus$$Parcelable builds instances with the no-argument constructor and reads and
 * writes these four fields by their names as strings, so renaming or retyping a field must be
 * matched there.
 */
@Parcel
public class MenstrualStatus {
    private int menstrualPainState;
    private int menstrualBloodState;
    private int menstrualMoodState;
    private long date;

    public int getMenstrualPainState() {
        return menstrualPainState;
    }

    public void setMenstrualPainState(int menstrualPainState) {
        this.menstrualPainState = menstrualPainState;
    }

    public int getMenstrualBloodState() {
        return menstrualBloodState;
    }

    public void setMenstrualBloodState(int menstrualBloodState) {
        this.menstrualBloodState = menstrualBloodState;
    }

    public int getMenstrualMoodState() {
        return menstrualMoodState;
    }

    public void setMenstrualMoodState(int menstrualMoodState) {
        this.menstrualMoodState = menstrualMoodState;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "MenstrualStatus{" +
                "menstrualPainState=" + menstrualPainState +
                ", menstrualBloodState=" + menstrualBloodState +
                ", menstrualMoodState=" + menstrualMoodState +
                ", date=" + date +
                '}';
    }
}
