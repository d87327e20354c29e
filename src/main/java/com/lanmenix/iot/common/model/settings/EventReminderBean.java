/*
 * Holds one event reminder as three strings with getters and setters; none is parsed or checked
 * here.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

/**
 * One event reminder of a wearable as the server keeps it: its text, time and repeat days.
 */
public class EventReminderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * date and repeat stay as text in whatever format the server or caller used, and both start
     * null.
     */
    private String date;
    private String repeat;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    /**
     * Null fields print as the word null.
     */
    @Override
    public String toString() {
        return "EventReminderBean{" +
                "title=" + title +
                ", date=" + date +
                ", repeat=" + repeat +
                '}';
    }
}
