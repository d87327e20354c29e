/*
 * Groups one sleep record, one heart-rate record and one step record into a single holder; each
 * getter returns the object last given to its setter, or null if none was set.
 */
package com.prinono.app.comm.lib.vo;

public class DongHaMainDataVO {


    private SleepDataVO sleepVo;
    private HeartDataVO heartRateVo;
    private StepCardDataVO sportVo;

    public HeartDataVO getHeartRateVo() {
        return heartRateVo;
    }

    public void setHeartRateVo(HeartDataVO heartRateVo) {
        this.heartRateVo = heartRateVo;
    }

    public SleepDataVO getSleepVo() {
        return sleepVo;
    }

    public void setSleepVo(SleepDataVO sleepVo) {
        this.sleepVo = sleepVo;
    }

    public StepCardDataVO getSportVo() {
        return sportVo;
    }

    public void setSportVo(StepCardDataVO sportVo) {
        this.sportVo = sportVo;
    }

}
