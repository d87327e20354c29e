/*
 * Alarm clock data carried as DeviceData: a list of entries, each pairing an integer clock id with
 * an on/off-style state value from the BLE SDK.
 */
package com.lanmenix.iot.bracelet.calrovia.bean;

import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockState;
import com.lanmenix.iot.common.model.health.DeviceData;

import java.util.List;

/**
 * 闹钟
 */
public class LSAlarmClock extends DeviceData {

    /**
     * Null until set, and the setter stores the caller's list reference as given.
     */
    private List<LSAlarmClockItem> clockItems;

    public List<LSAlarmClockItem> getClockItems() {
        return clockItems;
    }

    public void setClockItems(List<LSAlarmClockItem> clockItems) {
        this.clockItems = clockItems;
    }

    public static class LSAlarmClockItem {
        private int clockId;
        private ATEventClockState state;

        public int getClockId() {
            return clockId;
        }

        public void setClockId(int clockId) {
            this.clockId = clockId;
        }

        public ATEventClockState getState() {
            return state;
        }

        public void setState(ATEventClockState state) {
            this.state = state;
        }
    }


}
