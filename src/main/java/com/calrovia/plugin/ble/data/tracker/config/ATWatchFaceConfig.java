/*
 * Pairs each watch face configuration kind with an integer code and looks up a kind from its code.
 */
package com.calrovia.plugin.ble.data.tracker.config;

public enum  ATWatchFaceConfig {
    Unknown(0),
    RealtimeData(1),
    DataChart(2),
    Application(3);

    private int value;
    public int getValue() {
        return value;
    }

    ATWatchFaceConfig(int value) {
        this.value = value;
    }

    /**
     * Scans all constants in order, and a code with no match, such as 9, falls back to Unknown
     * rather than null.
     */
    public static ATWatchFaceConfig getConfigType(int value){
        for(ATWatchFaceConfig nt: ATWatchFaceConfig.values()){
            if(nt.getValue() == value){
                return nt;
            }
        }
        return Unknown;
    }
}
