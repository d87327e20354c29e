/*
 * Holds an exercise state code and its UTC time as a plain value object, filled by the constructor
 * or setters and printed by toString, with no checks on either value.
 */
package com.calrovia.plugin.ble.data.tracker;

public class ATExerciseStatus{
    /**
     * 运动的状态
     */
    private int type;
    private long utc;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    @Override
    public String toString() {
        return "ATExerciseStatus{" +
                "type=" + type +
                ", utc=" + utc +
                '}';
    }

    public ATExerciseStatus(int type, long utc) {
        this.type = type;
        this.utc = utc;
    }
}
