/*
 * Live-monitor contract: current time, time listeners and monitoring status.
 */
package com.lanmenix.iot.camera.player;

import androidx.core.util.Consumer;

public interface ICameraMonitorPlayer {
    void removeTimeListener(Consumer<Long> listener);

    long getCurrentTime();

    void addTimeListener(Consumer<Long> listener);

    boolean isMonitoring();
}
