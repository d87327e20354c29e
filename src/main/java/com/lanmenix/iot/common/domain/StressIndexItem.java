/*
 * Holds one stress reading: a UTC timestamp, a heart rate and a stress index, each with a plain
 * getter and setter. It is marked for Parceler and implements IData.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class StressIndexItem implements IData {

    /**
     * The Parcelable wrapper reads and writes these fields reflectively by the names utcTime,
     * heartRate and stressIndex, so they must not be renamed or retyped without changing it too.
     */
    private long utcTime;
    private int heartRate;
    private int stressIndex;

    /**
     * 获取utc时间
     */
    public long getUtcTime() {
        return utcTime;
    }

    /**
     * 设置utc时间
     */
    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    /**
     * 获取心率
     */
    public int getHeartRate() {
        return heartRate;
    }

    /**
     * 设置心率
     */
    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * 获取压力指数
     */
    public int getStressIndex() {
        return stressIndex;
    }

    /**
     * 设置压力指数
     */
    public void setStressIndex(int stressIndex) {
        this.stressIndex = stressIndex;
    }

    @Override
    public String toString() {
        // Prints all three fields, in declaration order.
        return "StressIndexItem{" +
                "utcTime=" + utcTime +
                ", heartRate=" + heartRate +
                ", stressIndex=" + stressIndex +
                '}';
    }
}
