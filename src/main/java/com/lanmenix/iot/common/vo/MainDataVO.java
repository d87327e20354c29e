/*
 * Aggregates the latest heart-rate, sleep, step, blood-oxygen, stress-index and relax views for
 * one local data sync, and prints them as one multi-line block for logging.
 */
package com.lanmenix.iot.common.vo;

public class MainDataVO {


    private HeartDataVO heartRateVo;
    private SleepDataVO sleepVo;
    private StepCardDataVO sportVo;
    private BloodOxgenDataVO bloodOxgenVO;
    private StressIndexDataVO stressIndexDataVO;
    /**
     * Every member is null until its setter runs and is stored as given.
     */
    private RelaxDataVO relaxDataVO;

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

    public BloodOxgenDataVO getBloodOxgenVO() {
        return bloodOxgenVO;
    }

    public void setBloodOxgenVO(BloodOxgenDataVO bloodOxgenVO) {
        this.bloodOxgenVO = bloodOxgenVO;
    }

    public StressIndexDataVO getStressIndexDataVO() {
        return stressIndexDataVO;
    }

    public void setStressIndexDataVO(StressIndexDataVO stressIndexDataVO) {
        this.stressIndexDataVO = stressIndexDataVO;
    }

    public RelaxDataVO getRelaxDataVO() {
        return relaxDataVO;
    }

    public void setRelaxDataVO(RelaxDataVO relaxDataVO) {
        this.relaxDataVO = relaxDataVO;
    }

    @Override
    public String toString() {
        // Each nested object prints through its own toString on a separate line, and unset members
        // print as null. The blood-oxygen line is labelled bloodOxygenVO even though the field is
        // spelled bloodOxgenVO, so log searches must use the label.
        return "\nMainDataVO{" +
                "----------------------------------------本地数据同步---------------------------------------" +
                "\nheartRateVo=" + heartRateVo + "\n" +
                ", sleepVo=" + sleepVo + "\n" +
                ", sportVo=" + sportVo + "\n" +
                ", bloodOxygenVO=" + bloodOxgenVO + "\n" +
                ", stressIndexDataVO=" + stressIndexDataVO + "\n" +
                ", relaxDataVO=" + relaxDataVO + "\n" +
                "-------------------------------------------------------------------------------------------------------}";
    }
}
