/*
 * Callbacks for an EQ reset and per-side EQ changes.
 */
package com.lanmenix.iot.headset.ld.helper;

public interface HeadAirEQListener {
    void onEqReset();

    void onEqChanged(boolean left, boolean right);
}
