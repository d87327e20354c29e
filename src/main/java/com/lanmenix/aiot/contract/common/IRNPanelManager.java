/*
 * Contract for a per-device control panel. It covers initialization, handing an Intent to the
 * panel, opening from an Activity with a result callback, launching from a plain Context, and
 * closing and releasing the panel.
 */
package com.lanmenix.aiot.contract.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IRNPanelManager {
    void initPanel();
    void handlePanelIntent(Device device, Intent intent);
    void openPanel(Activity activity, Device device, IResultCallback callback);
    void launchPanel(Context context, Device device);
    void closePanel();

    void releasePanel();
}
