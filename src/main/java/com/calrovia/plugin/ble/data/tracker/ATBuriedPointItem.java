/*
 * Plain holder for one usage event; callers fill it through setters and toString prints all three
 * fields.
 */
package com.calrovia.plugin.ble.data.tracker;

/**
 * One usage event recorded on the tracker: when (UTC seconds), in which menu, which event.
 */
public class ATBuriedPointItem {

    /**
     * Kept as raw seconds in a long; unlike the ATDeviceData records, no measureTime text is
     * derived from it.
     */
    private long utc;
    private int menuCode;
    private int eventCode;

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(int menuCode) {
        this.menuCode = menuCode;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    @Override
    public String toString() {
        return "ATBuriedPointItem{utc=" + utc + ", menuCode=" + menuCode + ", eventCode=" + eventCode + '}';
    }
}
