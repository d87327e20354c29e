package com.lanmenix.aiot.contract.airpurifier.bean;

import com.lanmenix.aiot.contract.common.timer.RlTimer;

/**
 * The switch-on or switch-off timer of an air-purifier timer group.
 */
public class RlAirPurifierTimer extends RlTimer {
}
