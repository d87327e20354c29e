/*
 * Bundles one day's heart-rate, sleep and step card data with a single blood-oxygen item.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.BloodOxgenItem;

public class DongHaMainDataVO {


    private HeartDataVO heartRateVo;
    private SleepDataVO sleepVo;
    private StepCardDataVO sportVo;
    /**
     * Typed as BloodOxgenItem, a single item, whereas MainDataVO keeps a BloodOxgenDataVO for the
     * same purpose.
     */
    private BloodOxgenItem bloodOxgenDomain;


    public BloodOxgenItem getBloodOxgenDomain() {
        return bloodOxgenDomain;
    }

    public void setBloodOxgenDomain(BloodOxgenItem bloodOxgenDomain) {
        this.bloodOxgenDomain = bloodOxgenDomain;
    }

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
