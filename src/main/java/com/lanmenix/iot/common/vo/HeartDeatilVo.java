/*
 * Holds heart-rate figures for display as text, each starting at "0" so that an unfilled instance
 * still prints numbers. It also carries a list of integer readings and an attached
 * HealthHeartRateDomain. The fields are public and are read or written directly, and only the
 * domain object has accessors.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.HealthHeartRateDomain;

import java.util.ArrayList;
import java.util.List;

public class HeartDeatilVo {

    /**
     * Every summary value is stored as a string rather than a number, so callers format it when
     * writing and parse it when reading.
     */
    public String lastestHeart = "0";
    public String avgHeart = "0";
    public String minHeart = "0";
    public String maxHeart = "0";
    // 运动心率
    public String peakExercise = "0";
    public String lungExercise = "0";
    public String fatExercise = "0";
    public String fitnessPercent = "0";
    //非运动百分比
    public String noIntervalPercent = "0";

    /**
     * Starts as an empty mutable list, so callers can add readings without a null check.
     */
    public List<Integer> valuse = new ArrayList<>();

    public HealthHeartRateDomain getHealthHeartRateDomain() {
        return healthHeartRateDomain;
    }

    public void setHealthHeartRateDomain(HealthHeartRateDomain healthHeartRateDomain) {
        this.healthHeartRateDomain = healthHeartRateDomain;
    }

    /**
     * Stays null until it is set, and toString then prints it as the text null.
     */
    public HealthHeartRateDomain healthHeartRateDomain;

    @Override
    public String toString() {
        return "HeartDeatilVo{" +
                "lastestHeart='" + lastestHeart + '\'' +
                ", avgHeart='" + avgHeart + '\'' +
                ", minHeart='" + minHeart + '\'' +
                ", maxHeart='" + maxHeart + '\'' +
                ", peakExercise='" + peakExercise + '\'' +
                ", lungExercise='" + lungExercise + '\'' +
                ", fatExercise='" + fatExercise + '\'' +
                ", fitnessPercent='" + fitnessPercent + '\'' +
                ", noIntervalPercent='" + noIntervalPercent + '\'' +
                ", valuse=" + valuse +
                ", healthHeartRateDomain=" + healthHeartRateDomain +
                '}';
    }
}
