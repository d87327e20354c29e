/*
 * Bridges workout events from the watch to a sport location service and answers the watch's
 * distance requests. Each lifecycle event starts SportLocationService with a state code, a local
 * sport type and the MAC, then acks the SDK callback. Per-MAC distance lives in two maps: start
 * zeroes them, and updateSportInfo stores the phone's running total. onSportUpdate returns the
 * increase since the previous update, and stop removes both entries. Updates for a MAC without a
 * started session fail.
 */
package com.lanmenix.iot.bracelet.ralvalia.manager;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.lanmenix.iot.bracelet.ralvalia.utils.RySportUtil;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.model.entity.Sport;

import java.util.HashMap;
import java.util.Map;

public class SportManager {
    private final String logTag = "SportManager";
    private volatile static SportManager instance;
    private static final Object lock = new Object();
    /**
     * State codes placed in the SPORT_STATE_KEY extra; resume sends 4 directly, a value with no
     * constant here.
     */
    private static int STATE_NONE = -1;
    private static int STATE_READY = -2;
    private static int STATE_PAUSE = 0;
    private static int STATE_START = 1;
    private static int STATE_UPDATE = 2;
    private static int STATE_STOP = 3;
    /**
     * Total distance in metres per MAC, written by updateSportInfo; the presence of a key also
     * marks a started session.
     */
    private Map<String, Integer> sportDistanceMap = new HashMap<>(); // map<设备mac,总距离m>
    /**
     * The total seen at the previous onSportUpdate, used to turn the running total into a
     * per-update increase.
     */
    private Map<String, Integer> lastDistanceMap = new HashMap<>(); // map<设备mac,上一次距离m>

    private SportManager() {
    }

    public static SportManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SportManager();
                }
            }
        }
        return instance;
    }

    public void onSportReady(String macAddress) {
        BleLogger.i(logTag, "onSportReady mac=" + macAddress);
        // Ready carries no sport type, so -1 is sent in the type extra.
        sendLocationState(macAddress, STATE_READY, -1);
    }

    public void onSportStart(String macAddress, Sport.Start start,
                             AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(logTag, "onSportStart mac=" + macAddress
                + "  " + GsonUtil.toJson(start));
        // Both maps restart at zero, so a new session never reuses an earlier total.
        sportDistanceMap.put(macAddress, 0);
        lastDistanceMap.put(macAddress, 0);
        sendLocationState(macAddress, STATE_START, RySportUtil.toLocalSportId(start.getType()));
        if (bleCallback != null) {
            bleCallback.sendSuccessMessage(null);
        }
    }

    public void onSportUpdate(String macAddress, Sport.Update update,
                              AsyncBleCallback<Sport.UpdateResult, BleError> bleCallback) {
        BleLogger.i(logTag, "onSportUpdate mac=" + macAddress
                + "  " + GsonUtil.toJson(update));
        if (sportDistanceMap.containsKey(macAddress)) {
            int distance = sportDistanceMap.get(macAddress);
            // Trace: start sets both values to 0, and updateSportInfo then sets the total to 150.
            // This update returns 150 and stores 150, and a later total of 400 returns 250. If the
            // total falls, say from 150 to 100, the difference is negative and is reported as 0,
            // while 100 still becomes the new baseline.
            int currentDistance = distance
                    - (lastDistanceMap.containsKey(macAddress) ? lastDistanceMap.get(macAddress) : 0);
            lastDistanceMap.put(macAddress, distance);

            final Sport.UpdateResult updateResult = new Sport.UpdateResult();
            updateResult.setSessionId(update.getSessionId());
            updateResult.setDistance(Math.max(currentDistance, 0));
            // The GPS state is read for each reply, so the watch sees changes made during the
            // session.
            updateResult.setGpsOpen(PermissionUtil.isGpsEnabled(LibApp.getContext()));
            BleLogger.i(logTag, "updateResult : " + GsonUtil.toJson(updateResult));
            if (bleCallback != null) {
                bleCallback.sendSuccessMessage(updateResult);
            }
        } else {
            // no sport session recorded for this device
            if (bleCallback != null) {
                // An update before start, or after stop, fails here because no total exists for
                // the MAC.
                bleCallback.sendFailureMessage(new BleError("not exist device sport record"));
            }
        }
    }

    public void onSportPause(String macAddress, Sport.Pause pause,
                             AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(logTag, "onSportPause mac=" + macAddress
                + "  " + GsonUtil.toJson(pause));
        sendLocationState(macAddress, STATE_PAUSE, RySportUtil.toLocalSportId(pause.getType()));
        if (bleCallback != null) {
            bleCallback.sendSuccessMessage(null);
        }
    }

    public void onSportResume(String macAddress, Sport.Resume resume,
                              AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(logTag, "onSportResume mac=" + macAddress
                + "  " + GsonUtil.toJson(resume));
        sendLocationState(macAddress, 4,
                RySportUtil.toLocalSportId(resume.getType()));
        if (bleCallback != null) {
            bleCallback.sendSuccessMessage(null);
        }
    }

    public void onSportStop(String macAddress, Sport.Stop stop,
                            AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(logTag, "onSportStop mac=" + macAddress
                + "  " + GsonUtil.toJson(stop));
        // The entries are removed rather than zeroed, so later updates for this MAC fail until the
        // next start.
        sportDistanceMap.remove(macAddress);
        lastDistanceMap.remove(macAddress);
        sendLocationState(macAddress, STATE_STOP, RySportUtil.toLocalSportId(stop.getType()));
        if (bleCallback != null) {
            bleCallback.sendSuccessMessage(null);
        }
    }

    public void updateSportInfo(String macAddress, SportInfoForDevice sportInfoForDevice,
                                IPushCallback bleCallback) {
        BleLogger.i(logTag, "updateSportInfo mac=" + macAddress
                + "  " + GsonUtil.toJson(sportInfoForDevice));
        // Only a MAC with a started session accepts a new total; any other MAC gets onPushError
        // with "fail".
        if (sportDistanceMap.containsKey(macAddress)) {
            Integer distance = sportDistanceMap.get(macAddress);
            if (distance == null) {
                if (bleCallback != null) {
                    bleCallback.onPushError("fail");
                }
            } else {
                // The new value replaces the stored total rather than adding to it, so the phone
                // must send the running session distance.
                sportDistanceMap.put(macAddress, sportInfoForDevice.getDistance());
                if (bleCallback != null) {
                    bleCallback.onPushAck(null);
                }
            }
        } else {
            // no sport session recorded for this device
            if (bleCallback != null) {
                bleCallback.onPushError("fail");
            }
        }
    }

    /**
     * Addresses the service by its explicit class name in this app's own package, so the service
     * must be declared there.
     */
    private void sendLocationState(String mac, int state, int type) {
        BleLogger.i(logTag, "locationState state=" + state + "  type=" + type);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(LibApp.getContext().getPackageName(),
                "com.lanmenix.link.location.service.SportLocationService"));
        intent.putExtra("SPORT_STATE_KEY", state);
        intent.putExtra("SPORT_TYPE_KEY", type);
        intent.putExtra("SPORT_DEVICE_MAC", mac);
        // From API 26 a background start needs startForegroundService, and Android then expects
        // the service to call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LibApp.getContext().startForegroundService(intent);
        } else {
            LibApp.getContext().startService(intent);
        }
    }
}
