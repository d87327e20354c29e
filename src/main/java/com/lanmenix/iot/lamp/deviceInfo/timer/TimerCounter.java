package com.lanmenix.iot.lamp.deviceInfo.timer;

/**
 * State the lamp timer screens hand on to each other: the repeat days chosen on the repeat screen
 * (a loop string such as "0111110", Sunday first) and how many timers the lamp already has.
 */
public class TimerCounter {
    private static final TimerCounter INSTANCE = new TimerCounter();

    private String loopString;
    private int timerCount;

    public static TimerCounter getInstance() {
        return INSTANCE;
    }

    public String getLoopString() {
        return loopString;
    }

    public void setLoopString(String loopString) {
        this.loopString = loopString;
    }

    public int getTimerCount() {
        return timerCount;
    }

    public void setTimerCount(int timerCount) {
        this.timerCount = timerCount;
    }
}
