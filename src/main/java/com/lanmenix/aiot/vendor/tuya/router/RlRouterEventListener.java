/*
 * Receives SDK router events and triggers an OTA check for a device id.
 */
package com.lanmenix.aiot.vendor.tuya.router;

import android.content.Context;

import com.tuya.smart.api.router.UrlBuilder;

public interface RlRouterEventListener {
    void onRouterEvent(int routerLevel, UrlBuilder urlBuilder);
    void autoCheckOta(Context context, String devId);
}
