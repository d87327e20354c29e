package com.cylalia.ble.gps.database;

/**
 * One GPS track of a band workout, by its start day; its points come as HealthGpsItem.
 */
public class HealthGps {

    public int year;
    public int month;
    public int day;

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

    @Override
    public String toString() {
        return "HealthGps{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
