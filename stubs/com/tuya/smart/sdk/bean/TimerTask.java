// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/** The timers of one device under one task name. */
public class TimerTask {
    private TimerTaskStatus timerTaskStatus = new TimerTaskStatus();
    private List<Timer> timerList = new ArrayList<>();

    public TimerTaskStatus getTimerTaskStatus() { return timerTaskStatus; }
    public void setTimerTaskStatus(TimerTaskStatus timerTaskStatus) { this.timerTaskStatus = timerTaskStatus; }
    public List<Timer> getTimerList() { return timerList; }
    public void setTimerList(List<Timer> timerList) { this.timerList = timerList; }
}
