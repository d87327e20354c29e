package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * The phone's GPS state, sent back in the sport-notify confirmation.
 */
public enum ATGpsStatus {
    Unavailable(0),
    PositioningSuccess(1),
    PositioningFailure(2);

    private final int gpsStatus;

    ATGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }
}
