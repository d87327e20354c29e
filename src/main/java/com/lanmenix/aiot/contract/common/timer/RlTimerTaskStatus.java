/*
 * Name and on/off state of a timer task, held by RlTimerTask. It has setters but no getters, so
 * its values can be read back only through toString.
 */
package com.lanmenix.aiot.contract.common.timer;

public class RlTimerTaskStatus {
    /*定时器名称*/
    private String  timerName;
    //定时器开关的状态
    private boolean open;

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "RlTimerTaskStatus{" +
                "mTimerName='" + timerName + '\'' +
                ", mIsOpen=" + open +
                '}';
    }
}
