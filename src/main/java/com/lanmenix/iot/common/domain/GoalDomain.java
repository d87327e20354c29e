/*
 * Holds one user's daily goal settings with default targets. It is persisted by GoalDomainDao
 * through its getters, setters and twelve-argument constructor, and sent through Parcels by
 * GoalDomain$$Parcelable, which accesses the public fields directly and the two private fields by
 * reflection. clone gives callers an independent copy to edit.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.config.IConfig;

import org.parceler.Parcel;

@Parcel
public class GoalDomain implements IConfig, Cloneable {
    public String date;
    public String userId;
    public String sourceMac;
    /**
     * These defaults apply only to the no-argument constructor, which the Parcel reader also uses
     * before it overwrites every field. The twelve-argument constructor replaces all of them.
     */
    public int numSteps = 8000;
    public int sleepTime = 480;
    public int standTime = 480;
    public int sportTime = 30;
    public float weight = 65f;
    public int distances = 10000;
    public int calories = 300;
    /**
     * Kept private with accessors, so the Parcel wrapper reaches it by its field name "upload",
     * and the same applies to switchState. Renaming either field breaks that wrapper.
     */
    private int upload = 0;
    private int switchState = 1;

    @Override
    public GoalDomain clone() {
        try {
            // Makes a shallow field copy. Because every field is a primitive or an immutable
            // String, the copy shares nothing that can be changed. The catch path prints the stack
            // trace and returns null.
            return (GoalDomain) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public GoalDomain() {
    }

    /**
     * The parameter order matches GoalDomainDao.readEntity's column order, from date through
     * switchState, so reordering parameters would put cursor values into the wrong fields.
     */
    public GoalDomain(String date, String userId, String sourceMac, int numSteps, int sleepTime, int standTime, int sportTime, float weight, int distances, int calories, int upload,int switchState) {
        this.date = date;
        this.userId = userId;
        this.sourceMac = sourceMac;
        this.numSteps = numSteps;
        this.sleepTime = sleepTime;
        this.standTime = standTime;
        this.sportTime = sportTime;
        this.weight = weight;
        this.distances = distances;
        this.calories = calories;
        this.upload = upload;
        this.switchState =switchState;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public int getNumSteps() {
        return numSteps;
    }

    public void setNumSteps(int numSteps) {
        this.numSteps = numSteps;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getStandTime() {
        return standTime;
    }

    public void setStandTime(int standTime) {
        this.standTime = standTime;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        // Builds a one-line text of the goal for logging, in the order date, userId, sourceMac,
        // the numeric targets, weight and upload.
        return "GoalDomain{" +
                "date='" + date + '\'' +
                ", userId='" + userId + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                ", numSteps=" + numSteps +
                ", sleepTime=" + sleepTime +
                ", standTime=" + standTime +
                ", sportTime=" + sportTime +
                ", weight=" + weight +
                ", distances=" + distances +
                ", calories=" + calories +
                ", upload=" + upload +
                '}';
    }
}
