/*
 * Carries four long values marking the start and end of a predicted menstrual range and of a
 * predicted easy-pregnancy range, each with a getter and setter.
 */
package com.lanmenix.iot.common.model.womenhealth;

public class MenstrualPrediction {
    /**
     * All four default to 0 on a new instance, and nothing here requires a start to come before
     * its end.
     */
    private long predictMenstrualStart;
    private long predictMenstrualEnd;
    private long predictEasyPregnancyStart;
    private long predictEasyPregnancyEnd;

    public long getPredictMenstrualStart() {
        return predictMenstrualStart;
    }

    public void setPredictMenstrualStart(long predictMenstrualStart) {
        this.predictMenstrualStart = predictMenstrualStart;
    }

    public long getPredictMenstrualEnd() {
        return predictMenstrualEnd;
    }

    public void setPredictMenstrualEnd(long predictMenstrualEnd) {
        this.predictMenstrualEnd = predictMenstrualEnd;
    }

    public long getPredictEasyPregnancyStart() {
        return predictEasyPregnancyStart;
    }

    public void setPredictEasyPregnancyStart(long predictEasyPregnancyStart) {
        this.predictEasyPregnancyStart = predictEasyPregnancyStart;
    }

    public long getPredictEasyPregnancyEnd() {
        return predictEasyPregnancyEnd;
    }

    public void setPredictEasyPregnancyEnd(long predictEasyPregnancyEnd) {
        this.predictEasyPregnancyEnd = predictEasyPregnancyEnd;
    }
}
