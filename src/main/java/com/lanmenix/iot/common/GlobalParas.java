/*
 * Holds process-wide mutable state: the connected-device list, foreground and cold-start flags,
 * tracking maps and a statistics switch. broadcastForegroundChange sends the current foreground
 * flag as a local broadcast and clears coldStart when the app goes to the background. While the
 * app is in the foreground, it loads all stored devices and reports an app-start event with the
 * cold-start flag and the device count.
 */
package com.lanmenix.iot.common;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalParas {
    /**
     * Copy-on-write lets threads iterate while others add or remove devices, without
     * ConcurrentModificationException.
     */
    public static List<Device> connectedDevices = new CopyOnWriteArrayList<>();

    public static boolean appInForeground = false;
    public static boolean coldStart=false;
    public static boolean initialized = false;

    public static boolean sessionActive = false;
    public static long startTimestamp = 0;

    public static Map<String, String> sharedTrackingData = new HashMap<>();


    public static boolean statisticsEnabled = true;
    public static Map<String, String> pendingEventParams = new HashMap<>();

    public static boolean isDebuggable() {
        boolean debuggable = false;
        // Any exception, such as a missing context, leaves the result false.
        try {
            int flags = LibApp.getContext().getApplicationInfo().flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static class ForegroundStateChange extends RemoteMessage {
        public ForegroundStateChange(int type) {
            super(type);
        }

        public ForegroundStateChange(boolean foreground) {
            // true maps to message type 1 and false to 0.
            this(foreground? 1 : 0);
        }

        @Override
        public boolean asBaseMessage() {
            return false;
        }
    }


    /**
     * Callers set appInForeground first; the broadcast carries its value at this moment.
     */
    public static void broadcastForegroundChange() {
        Intent intent=new Intent("com.lanmenix.iot.ACTION_FOREGROUND_CHANGE");
        intent.putExtra("APP_FOREGROUND_STATUS",appInForeground);
        LocalBroadcastManager.getInstance(LibApp.getContext()).sendBroadcast(intent);
        if (!appInForeground){
            coldStart=false;
        }
        reportAppStart();
    }
    
    private static void reportAppStart() {
        if (!appInForeground){
            return;
        }
        // Copied before the asynchronous load, so a later change to coldStart does not alter what
        // is reported.
        final boolean isColdStart = coldStart;
        DeviceDomainDataSourceHelper.getInstance()
                .loadAllDevices()
                .map(deviceDatas -> countDevicesStatus(deviceDatas))
                .doOnNext(status -> sendAppStartStatistics(isColdStart, status))
                .subscribe(status -> { }, Throwable::printStackTrace);
    }

    private static String countDevicesStatus(List<?> deviceDatas) throws Exception {
        // No devices gives "N"; otherwise the count is given as text, for example three devices
        // give "3".
        return deviceDatas.isEmpty() ? "N" : deviceDatas.size() + "";
    }

    private static void sendAppStartStatistics(boolean isColdStart, String deviceStatus) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("cold_start",isColdStart ? "Y" : "N");
        bundle.putString("device_num_status",deviceStatus);
        StatisticsHelper.Companion.getApi().onEvent("main_container", "app_start_stastics", bundle);
    }
}
