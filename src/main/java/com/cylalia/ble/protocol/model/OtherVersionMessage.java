/*
 * Plain holder for the version numbers a wearable reports for its main firmware and for each data
 * feature (blood oxygen, resting heart rate/stress, calories, distance, activity mode types,
 * all-day heart rate), plus BTon3. Every field is a public int defaulting to 0, and toString lists
 * them in declaration order.
 */
package com.cylalia.ble.protocol.model;

public class OtherVersionMessage
{
    public int wearVersion;//穿戴的主版本

    public int spo2Version;//穿戴的血氧版本号

    public int stressVersion;//穿戴的静息心率/压力版本号,

    public int kcalVersion;//穿戴的卡路里版本号,

    public int disVersion;//穿戴的距离版本号,

    public int actMode_typeVersion;//穿戴的活动模式类型版本号,

    public int allDayHrVersion;//穿戴的全天心率版本号,

    public int BTon3;//穿戴is on3

    public OtherVersionMessage()
    {
    }

    @Override
    public String toString()
    {
        return "OtherVersionMessage{" +
                "wearVersion=" + wearVersion +
                ", spo2Version=" + spo2Version +
                ", stressVersion=" + stressVersion +
                ", kcalVersion=" + kcalVersion +
                ", disVersion=" + disVersion +
                ", actMode_typeVersion=" + actMode_typeVersion +
                ", allDayHrVersion=" + allDayHrVersion +
                ", BTon3=" + BTon3 +
                '}';
    }
}
