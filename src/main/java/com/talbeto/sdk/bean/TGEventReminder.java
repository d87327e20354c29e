/*
 * Holds one reminder as separate id, date, time, repeat and text fields, each set independently
 * through accessors. No field is validated against another, so the object can hold any combination
 * a caller builds.
 */
package com.talbeto.sdk.bean;

/**
 * One event reminder: id, on/off, date and time, repeats (per weekday, monthly, yearly) and its text.
 */
public class TGEventReminder {

    private int id;
    private boolean enable;
    /**
     * Year, month, day, hour and minute are separate ints with no calendar check, so month 13 or
     * minute 60 is stored as given.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * The array is kept by reference: the setter stores the caller's array and the getter returns
     * that same array, so edits made later show through; it is null until set and its length is
     * not checked.
     */
    private boolean[] weekRepeat;
    /**
     * Not exclusive with yearRepeat or weekRepeat; all can be set at once.
     */
    private boolean monthRepeat;
    private boolean yearRepeat;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean[] getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(boolean[] weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public boolean isMonthRepeat() {
        return monthRepeat;
    }

    public void setMonthRepeat(boolean monthRepeat) {
        this.monthRepeat = monthRepeat;
    }

    public boolean isYearRepeat() {
        return yearRepeat;
    }

    public void setYearRepeat(boolean yearRepeat) {
        this.yearRepeat = yearRepeat;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
