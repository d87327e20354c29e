/*
 * Extends the timed switch with a repeat interval, a repetition count and seven per-day flags. Its
 * own setters return this subtype, while the inherited time setters return TimerConfig.
 */
package com.lanmenix.iot.bracelet.contract.configs;

public class DeviceReminderConfig extends TimerConfig {
    private int mInterval;
    private int mRepetitions;
    /**
     * Starts as seven false flags. setWeeks swaps in the given array without checking its length,
     * and getWeeks hands back the live array.
     */
    private boolean[] weeks = new boolean[7];

    public int getInterval() {
        return mInterval;
    }

    public DeviceReminderConfig setInterval(int mInterval) {
        this.mInterval = mInterval;
        return this;
    }

    public int getRepeatitions() {
        return mRepetitions;
    }

    public DeviceReminderConfig setRepetitions(int mRepetitions) {
        this.mRepetitions = mRepetitions;
        return this;
    }

    public boolean[] getWeeks() {
        return weeks;
    }

    public DeviceReminderConfig setWeeks(boolean[] weeks) {
        this.weeks = weeks;
        return this;
    }

    /**
     * Delegates to SwitchConfig.toString, so only isON and the type appear, not the interval,
     * repetitions, days or times.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
