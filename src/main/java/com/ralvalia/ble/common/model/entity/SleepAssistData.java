/*
 * Holds a sleep-assist payload made of a timezone string and a Data block, which pairs a long
 * start time with a list of integer points. The toString methods concatenate JSON-shaped text
 * using the keys data, tz, start_time and points, with Data nested inside the outer object.
 */
package com.ralvalia.ble.common.model.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SleepAssistData {


    private Data data;
    private String timezone;

    public Data getData() {
        return data;
    }

    public String getTimezone() {
        return timezone == null ? "" : timezone;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // An unset data field prints as a bare null. timezone is read from the field rather than
        // through getTimezone, so an unset timezone appears as the quoted text "null".
        return "{" +
                "\"data\":" + data +
                ",\"tz\":\"" + timezone + '\"' +
                '}';
    }

    public static class Data {



        /**
         * May be null. getPoints then returns a new empty list that is not stored.
         */
        private List<Integer> points;
        private long startTime;

        public List<Integer> getPoints() {
            return points == null ? new ArrayList<>() : points;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setPoints(List<Integer> points) {
            this.points = points;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            // Reads points through getPoints, so unset points print as an empty list.
            // The result looks like {"start_time":100,"points":[1, 2]}.
            return "{" +
                    "\"start_time\":" + startTime +
                    ",\"points\":" + Arrays.toString(getPoints().toArray()) +
                    '}';
        }
    }
}
