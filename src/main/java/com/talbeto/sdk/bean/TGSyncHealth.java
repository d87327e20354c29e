package com.talbeto.sdk.bean;

/**
 * Days of health data that the watch holds, per kind (reply to the health sync request).
 */
public class TGSyncHealth {

    private int stepDay;
    private int sleepDay;
    private int heartRateDay;
    private int bpDay;

    public int getStepDay() {
        return stepDay;
    }

    public void setStepDay(int stepDay) {
        this.stepDay = stepDay;
    }

    public int getSleepDay() {
        return sleepDay;
    }

    public void setSleepDay(int sleepDay) {
        this.sleepDay = sleepDay;
    }

    public int getHeartRateDay() {
        return heartRateDay;
    }

    public void setHeartRateDay(int heartRateDay) {
        this.heartRateDay = heartRateDay;
    }

    public int getBpDay() {
        return bpDay;
    }

    public void setBpDay(int bpDay) {
        this.bpDay = bpDay;
    }
}
