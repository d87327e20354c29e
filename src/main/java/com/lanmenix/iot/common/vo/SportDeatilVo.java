/*
 * Bundles sport totals for display (steps, calories, distance and time) as strings that start at
 * "0", along with a list of HealthSportDomain records that starts empty. The fields are public and
 * can also be reached through getters and setters, which read or replace them without any
 * conversion.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.HealthSportDomain;

import java.util.ArrayList;
import java.util.List;

public class SportDeatilVo {

    public String totleStep = "0";

    public String totleKal = "0";

    public String totleDistance = "0";

    public String totleTime = "0";

    /**
     * The setter swaps the list reference, so passing null leaves this field null despite the
     * empty default.
     */
    public  List<HealthSportDomain> healthSportDomainList = new ArrayList<>();

    public List<HealthSportDomain> getHealthSportDomainList() {
        return healthSportDomainList;
    }

    public void setHealthSportDomainList(List<HealthSportDomain> healthSportDomainList) {
        this.healthSportDomainList = healthSportDomainList;
    }

    /**
     * Values are printed without quotes, unlike the other view objects here, so a total of "0"
     * shows as 0.
     */
    @Override
    public String
    toString() {
        return "SportDeatilVo{" +
                "totleStep=" + totleStep +
                ", totleKal=" + totleKal +
                ", totleDistance=" + totleDistance +
                ", totleTime=" + totleTime +
                ", healthSportDomainList=" + healthSportDomainList +
                '}';
    }

    public String getTotleStep() {
        return totleStep;
    }

    public void setTotleStep(String totleStep) {
        this.totleStep = totleStep;
    }

    public String getTotleKal() {
        return totleKal;
    }

    public void setTotleKal(String totleKal) {
        this.totleKal = totleKal;
    }

    public String getTotleDistance() {
        return totleDistance;
    }

    public void setTotleDistance(String totleDistance) {
        this.totleDistance = totleDistance;
    }

    public String getTotleTime() {
        return totleTime;
    }

    public void setTotleTime(String totleTime) {
        this.totleTime = totleTime;
    }
}
