package com.cylalia.ble.protocol.model;

/**
 * Drinking reminder: the sedentary reminder's settings (time range, interval in minutes, the days
 * it is on, noon rest) and how the band tells the user (notifyFlag).
 */
public class DrinkWaterReminder extends LongSit {
    private static final long serialVersionUID = 1L;

    public int notifyFlag;

    @Override
    protected String fieldsText() {
        return super.fieldsText() + ", notifyFlag=" + notifyFlag;
    }
}
