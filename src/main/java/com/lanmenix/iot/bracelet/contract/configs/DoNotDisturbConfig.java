/*
 * A timed switch preset to the do-not-disturb type, adding an id and a flag for turning the screen
 * on.
 */
package com.lanmenix.iot.bracelet.contract.configs;

public class DoNotDisturbConfig extends TimerConfig {
    protected long mId;
    protected boolean shouldTurnOnScreen;


    /**
     * The default window runs from 21:00 to 09:00 and crosses midnight. The constructor does not
     * apply these defaults, so start and end stay at 00:00 until set.
     */
    public static final int DEFAULT_START_HOUR = 21;
    public static final int DEFAULT_START_MINUTE = 0;
    public static final int DEFAULT_END_HOUR = 9;
    public static final int DEFAULT_END_MINUTE = 0;

    public DoNotDisturbConfig() {
        setType(SwitchConfig.SwitchType.DO_NOT_DISTURB);
    }

    public long getId() {
        return mId;
    }

    public DoNotDisturbConfig setId(long id) {
        mId = id;
        return this;
    }

    public boolean isShouldTurnOnScreen() {
        return shouldTurnOnScreen;
    }

    public DoNotDisturbConfig setShouldTurnOnScreen(boolean shouldTurnOnScreen) {
        this.shouldTurnOnScreen = shouldTurnOnScreen;
        return this;
    }
}
