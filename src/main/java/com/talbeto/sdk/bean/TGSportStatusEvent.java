package com.talbeto.sdk.bean;

/**
 * A workout state change on the watch: the workout type and the event.
 */
public class TGSportStatusEvent {

    private int sportType;
    private int event;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
