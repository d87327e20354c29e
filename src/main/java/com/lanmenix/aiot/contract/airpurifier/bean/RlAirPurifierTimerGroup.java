/*
 * Serializable pair of an on timer and an off timer that share one group ID; the enable state and
 * loops are derived from whichever timers are present.
 */
package com.lanmenix.aiot.contract.airpurifier.bean;

import java.io.Serializable;

/**
 * 空气净化器定时器组
 */
public class RlAirPurifierTimerGroup implements Serializable {

    private RlAirPurifierTimer openTimer;//开机定时器
    private RlAirPurifierTimer closeTimer;//关机定时器
    private String timerGroupId;

    public RlAirPurifierTimer getOpenTimer() {
        return openTimer;
    }

    public void setOpenTimer(RlAirPurifierTimer openTimer) {
        this.openTimer = openTimer;
    }

    public RlAirPurifierTimer getCloseTimer() {
        return closeTimer;
    }

    public void setCloseTimer(RlAirPurifierTimer closeTimer) {
        this.closeTimer = closeTimer;
    }

    public String getTimerGroupId() {
        return timerGroupId;
    }

    public void setTimerGroupId(String timerGroupId) {
        this.timerGroupId = timerGroupId;
    }

    /**
     * 有效标志位，其中openTimer、closeTimer的状态维护定时器组的有效标志
     */
    public boolean isEnable() {
        // The group counts as enabled if either timer is enabled. For example, open off and close
        // on gives true, and a group with both timers null gives false.
        boolean enable = false;
        if (openTimer != null) {
            enable = openTimer.isEnable();
        }
        if (closeTimer != null) {
            enable = enable || closeTimer.isEnable();
        }

        return enable;
    }

    /**
     * Writes the flag into each present timer, so isEnable afterwards returns that value. The
     * exception is a group with both timers null: there setEnable(true) changes nothing and
     * isEnable stays false.
     */
    public void setEnable(boolean isEnable) {
        if (openTimer != null) {
            openTimer.setEnable(isEnable);
        }
        if (closeTimer != null) {
            closeTimer.setEnable(isEnable);
        }
    }

    /**
     * The open timer's loops take precedence. The close timer is read only when no open timer is
     * set, and null is returned when neither exists.
     */
    public String getLoops() {
        if (getOpenTimer() != null) {
            return getOpenTimer().getLoops();
        } else if (getCloseTimer() != null) {
            return getCloseTimer().getLoops();
        }

        return null;
    }


    @Override
    public String toString() {
        // Timers missing from the group are left out of the text instead of being printed as null.
        StringBuilder buffer = new StringBuilder();
        buffer.append("timerGroupId='");
        buffer.append(timerGroupId+ "'");
        if (openTimer != null) {
            buffer.append(", openTimer " + openTimer);
        }
        if (closeTimer != null) {
            buffer.append(", closeTimer " + closeTimer);
        }

        return buffer.toString();
    }
}
