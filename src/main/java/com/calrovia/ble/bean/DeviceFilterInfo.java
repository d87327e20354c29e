package com.calrovia.ble.bean;

import java.util.List;

/** A scan filter: the broadcast names (or name prefixes) of the scales a scan mode is after. */
public class DeviceFilterInfo {
    private List<String> broadcastNames;

    public List<String> getBroadcastNames() {
        return broadcastNames;
    }

    public void setBroadcastNames(List<String> broadcastNames) {
        this.broadcastNames = broadcastNames;
    }

    /** Whether a found device's broadcast name starts with one of the filter's names. */
    public boolean filterBroadcastName(String name) {
        if (name == null || broadcastNames == null) {
            return false;
        }
        for (String broadcastName : broadcastNames) {
            if (broadcastName != null && name.startsWith(broadcastName)) {
                return true;
            }
        }
        return false;
    }
}
