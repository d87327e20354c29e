package com.ralvalia.ble.common.model.entity;

import java.util.List;

/**
 * One night's sleep as pushed to the watch's sleep chart: the total (minutes) and the sections,
 * each a start and end (seconds) with its sleep status.
 */
public class HealthSleepDay {
    private int totalTime;
    private List list;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /** The sections, each an {@link Item}. */
    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public static class Item {
        private int start;
        private int end;
        private int status;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
