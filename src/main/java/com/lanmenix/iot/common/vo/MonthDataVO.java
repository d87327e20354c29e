/*
 * Holds three int values for a month, for steps, sleep and heart rate.
 */
package com.lanmenix.iot.common.vo;

public class MonthDataVO {
    /**
     * The fields are package-private, so code in this package can read or set them without the
     * accessors; each defaults to 0.
     */
    int stepPresent;
    int sleepPresent;
    int heartRatePresent;

    public int getStepPresent() {
        return stepPresent;
    }

    public void setStepPresent(int stepPresent) {
        this.stepPresent = stepPresent;
    }

    public int getSleepPresent() {
        return sleepPresent;
    }

    public void setSleepPresent(int sleepPresent) {
        this.sleepPresent = sleepPresent;
    }

    public int getHeartRatePresent() {
        return heartRatePresent;
    }

    public void setHeartRatePresent(int heartRatePresent) {
        this.heartRatePresent = heartRatePresent;
    }

    @Override
    public String toString() {
        return "MonthDataVO{" +
                "stepPresent=" + stepPresent +
                ", sleepPresent=" + sleepPresent +
                ", heartRatePresent=" + heartRatePresent +
                '}';
    }
}
