/*
 * A plain bean for the sit reminder. It holds the reminder's active window, the sitting threshold,
 * and a separate quiet window, each time split into an hour and a minute. Values are stored as
 * set, without any range or order checks.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * The sit reminder: on or off, its active hours, the sitting time (minutes) before it alerts, and a quiet period.
 */
public class SitRemindSetting {
    private boolean enable;
    private int startTimeHour;
    private int startTimeMinute;
    private int endTimeHour;
    private int endTimeMinute;
    /**
     * The number of minutes of sitting before the reminder alerts. It reads as zero until it is
     * set, and nothing here rejects zero or negative values.
     */
    private int timeThreshold;
    /**
     * The quiet period has its own flag, separate from enable. Its four time fields are kept even
     * while forbidEnable is false. For example, an active window of 09:00–18:00 with a quiet
     * period of 12:00–13:30 is stored as start 9 and 0, end 18 and 0, forbid start 12 and 0, and
     * forbid end 13 and 30.
     */
    private boolean forbidEnable;
    private int forbidStartTimeHour;
    private int forbidStartTimeMinute;
    private int forbidEndTimeHour;
    private int forbidEndTimeMinute;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(int startTimeHour) {
        this.startTimeHour = startTimeHour;
    }

    public int getStartTimeMinute() {
        return startTimeMinute;
    }

    public void setStartTimeMinute(int startTimeMinute) {
        this.startTimeMinute = startTimeMinute;
    }

    public int getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(int endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public int getEndTimeMinute() {
        return endTimeMinute;
    }

    public void setEndTimeMinute(int endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }

    public int getTimeThreshold() {
        return timeThreshold;
    }

    public void setTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    public boolean isForbidEnable() {
        return forbidEnable;
    }

    public void setForbidEnable(boolean forbidEnable) {
        this.forbidEnable = forbidEnable;
    }

    public int getForbidStartTimeHour() {
        return forbidStartTimeHour;
    }

    public void setForbidStartTimeHour(int forbidStartTimeHour) {
        this.forbidStartTimeHour = forbidStartTimeHour;
    }

    public int getForbidStartTimeMinute() {
        return forbidStartTimeMinute;
    }

    public void setForbidStartTimeMinute(int forbidStartTimeMinute) {
        this.forbidStartTimeMinute = forbidStartTimeMinute;
    }

    public int getForbidEndTimeHour() {
        return forbidEndTimeHour;
    }

    public void setForbidEndTimeHour(int forbidEndTimeHour) {
        this.forbidEndTimeHour = forbidEndTimeHour;
    }

    public int getForbidEndTimeMinute() {
        return forbidEndTimeMinute;
    }

    public void setForbidEndTimeMinute(int forbidEndTimeMinute) {
        this.forbidEndTimeMinute = forbidEndTimeMinute;
    }
}
