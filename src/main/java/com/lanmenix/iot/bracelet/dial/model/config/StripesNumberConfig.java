package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One stripes option: a line count, or (with number 0) a line angle, and the control it belongs
 * to.
 */
public class StripesNumberConfig implements DialConfig, Serializable {
    int number;
    int angle;
    int controlId;

    public StripesNumberConfig(int number, int angle, int controlId) {
        this.number = number;
        this.angle = angle;
        this.controlId = controlId;
    }

    public int getNumber() {
        return number;
    }

    public int getAngle() {
        return angle;
    }

    public int getControlId() {
        return controlId;
    }

    @NonNull
    @Override
    public String toString() {
        return "StripesNumberConfig{number=" + number + ", angle=" + angle + ", controlId=" + controlId + '}';
    }
}
