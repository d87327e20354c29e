package com.lanmenix.aiot.contract.airpurifier.bean;

import com.lanmenix.aiot.contract.common.timer.RlTimer;

/**
 * The switch-on or switch-off timer of an air-purifier timer group.
 */
public class RlAirPurifierTimer extends RlTimer {
    /** 0: a fan level, given by levelValue (1 to 3); otherwise the purifier mode number. */
    public int levelMode;
    public int levelValue;
    public boolean childLock;
    public boolean uv;
    public boolean buttonLight;
    public boolean screenLight;
    public boolean beep;
    /** The custom setting, counted from 1. */
    public int customValue;
}
