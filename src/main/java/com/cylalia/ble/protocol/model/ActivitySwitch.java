/*
 * Plain serializable holder for five int switches, filled and read directly through its public
 * fields; toString prints every field in declaration order for logging.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Workout recognition switches (walk, run, bicycle: 1 on) and auto pause / end reminder.
 */
public class ActivitySwitch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each switch is an int, not a boolean, so any value other than the 1 named above passes
     * through unchecked; each defaults to 0.
     */
    public int autoIdentifySportWalk;
    public int autoIdentifySportRun;
    public int autoIdentifySportBicycle;
    public int autoPauseOnOff;
    /**
     * The name repeats OnOff, and toString uses the same spelling.
     */
    public int autoEndRemindOnOffOnOff;

    @Override
    public String toString() {
        return "ActivitySwitch{" +
                "autoIdentifySportWalk=" + autoIdentifySportWalk +
                ", autoIdentifySportRun=" + autoIdentifySportRun +
                ", autoIdentifySportBicycle=" + autoIdentifySportBicycle +
                ", autoPauseOnOff=" + autoPauseOnOff +
                ", autoEndRemindOnOffOnOff=" + autoEndRemindOnOffOnOff +
                '}';
    }
}
