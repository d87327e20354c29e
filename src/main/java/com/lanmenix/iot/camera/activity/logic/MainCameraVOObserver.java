/*
 * Callback that receives the bit flags a camera proxy reports on each change.
 */
package com.lanmenix.iot.camera.activity.logic;

public interface MainCameraVOObserver {
    void stateChanged(int state);
}
