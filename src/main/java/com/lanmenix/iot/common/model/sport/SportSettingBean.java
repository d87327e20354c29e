package com.lanmenix.iot.common.model.sport;

import java.io.Serializable;

/**
 * The sport the user last chose on the phone and its goal (type of target and value); kept as JSON.
 */
public class SportSettingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int sportType;
    private int targetType;
    private int targetValue;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public String toString() {
        return "SportSettingBean{" +
                "sportType=" + sportType +
                ", targetType=" + targetType +
                ", targetValue=" + targetValue +
                '}';
    }
}
