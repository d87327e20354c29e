/*
 * Declares two callbacks, for power and mute changes, each passing the new state.
 */
package com.lanmenix.iot.camera.activity.main.view;

public interface ICameraMainCallback {
    void onPowerChanged(boolean turnedOn);
    void onVolumeChanged(boolean muted);
}
