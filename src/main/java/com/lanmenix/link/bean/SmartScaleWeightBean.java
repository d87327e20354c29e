package com.lanmenix.link.bean;

/** The newest scale record (WEIGHT weight_service/bulletinBoard/getNewestRecord): weight and its unit. */
public class SmartScaleWeightBean {
    private String weight;
    private String unit;

    public String getWeight() {
        return weight;
    }

    public String getUnit() {
        return unit;
    }
}
