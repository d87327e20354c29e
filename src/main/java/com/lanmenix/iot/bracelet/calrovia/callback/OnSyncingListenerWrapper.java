/*
 * Subclasses the SDK's OnSyncingListener and overrides its activity-data, connection-state and
 * device-information callbacks with empty bodies, so an instance receives those events and
 * discards them; subclasses can override only the callbacks they need.
 */
package com.lanmenix.iot.bracelet.calrovia.callback;

import com.calrovia.plugin.ble.OnSyncingListener;
import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;

public class OnSyncingListenerWrapper extends OnSyncingListener {

    @Override
    public void onActivityTrackerDataUpdate(String deviceMac, int activityTrackerDataType, ATDeviceData activityTrackerData) {
    }

    @Override
    public void onStateChanged(String deviceMac, LSConnectState connectState) {
    }

    @Override
    public void onDeviceInformationUpdate(String deviceMac, LSDeviceInfo deviceInfo) {
    }
}
