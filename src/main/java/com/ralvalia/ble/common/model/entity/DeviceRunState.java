package com.ralvalia.ble.common.model.entity;

/**
 * The watch's run state; the sport id and track flag are set only when the watch sends them.
 */
public class DeviceRunState {
    private int mainState;
    private int sportId;
    private boolean track;

    public int getMainState() {
        return mainState;
    }

    public void setMainState(int mainState) {
        this.mainState = mainState;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public void setTrack(boolean track) {
        this.track = track;
    }

    @Override
    public String toString() {
        return "DeviceRunState{mainState=" + mainState + ", sportId=" + sportId + ", track=" + track + "}";
    }
}
