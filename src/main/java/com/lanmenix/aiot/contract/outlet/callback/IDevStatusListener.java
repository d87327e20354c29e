/*
 * Listener for a device's state code, power and online changes.
 */
package com.lanmenix.aiot.contract.outlet.callback;

public interface IDevStatusListener {
    void onStateChanged(int state);

    void onPowerChanged(boolean powerOn);

    void onOnlineChanged(boolean online);
}
