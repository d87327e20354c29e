/*
 * Callback that reports a fence's status as its id and an integer status code.
 */
package com.lanmenix.iot.common.geofence;

public interface GeofenceCallback {
    void onFenceStatus(String fenceId, int status);
}
