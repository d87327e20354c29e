package com.lanmenix.aiot.contract.accontroller.bean;

import com.lanmenix.aiot.contract.common.timer.RlTimer;

/**
 * One step of the AC sleep curve: at its time the AC is set to mode, temperature and fan speed
 * (data points 102, 103, 104), with the pulse to send in controlString (201).
 */
public class RlSleepTimer extends RlTimer {
    private int mode;
    private int temper;
    private int speed;
    private String controlString;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemper() {
        return temper;
    }

    public void setTemper(int temper) {
        this.temper = temper;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getControlString() {
        return controlString;
    }

    public void setControlString(String controlString) {
        this.controlString = controlString;
    }
}
