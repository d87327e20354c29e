/*
 * Reports and changes a cleaning robot's state as integer status codes, reading Tuya data points
 * for real devices and keeping an in-memory table for virtual ones. getHomeStatus turns data
 * points "105" and "101" into a code, setDeviceStatus turns a requested code into a data-point map
 * and publishes it, and getStatusCount reads "106". For virtual devices, setDeviceStatus writes
 * the name-keyed map and getHomeStatus reads it, with 1 as the fallback. getInstance lazily
 * creates one shared instance with double-checked locking.
 */
package com.lanmenix.aiot.vendor.tuya.cleanRobot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

public class TuyaCleanRobotHomeStatusManager implements IHomeStatusManager {

    private static volatile TuyaCleanRobotHomeStatusManager instance;
    /**
     * Holds the last status set for each virtual device, keyed by device name. Entries live as
     * long as the shared instance, and the shown code never removes them.
     */
    private Map<String,Integer> virtualStatusMap = new HashMap<String,Integer>();

    public static TuyaCleanRobotHomeStatusManager getInstance() {
        if (instance == null) {
            synchronized (TuyaCleanRobotHomeStatusManager.class) {
                if (instance == null) {
                    instance = new TuyaCleanRobotHomeStatusManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int getHomeStatus(Device device) {
        // A virtual device reports whatever setDeviceStatus last stored under its name, or 1 if
        // nothing was stored yet.
        if (device.isVirtual()) {
            return getVirtualStatus(device.getName(),1);
        }
        boolean isClean = TuyaDeviceHelper.getDpValue(device, "101", false);
        final String statusDesc = TuyaDeviceHelper.getDpValue(device, "105", "");
        // The text in "105" is checked before the boolean in "101", so "idle" with "101" true
        // yields 708, not 1. Strings are compared exactly as written, and both "chargring" and
        // "fullcharge" map to 705.
        if (TextUtils.equals("pause", statusDesc)) {
            return 702;
        }
        if (TextUtils.equals("chargring", statusDesc)) {
            return 705;
        }
        if (TextUtils.equals("fullcharge", statusDesc)) {
            return 705;
        }
        if (TextUtils.equals("tocharge", statusDesc)) {
            return 704;
        }
        if (TextUtils.equals("dormant", statusDesc)) {
            return 707;
        }
        if (TextUtils.equals("idle", statusDesc)) {
            return 708;
        }
        // Only when "105" holds none of the listed strings does "101" decide the result: true
        // gives 1, and false or absent gives 0.
        if (isClean) {
            return 1;
        }
        return 0;
    }

    @Override
    public Observable setDeviceStatus(final Device device, final int status) {
        if (device.isVirtual()) {
            // Virtual devices never reach the SDK; the status is stored and emitted at once.
            virtualStatusMap.put(device.getName(),status);
            return Observable.just(status);
        }
        final ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (tuyaDevice == null) {
            LogUtil.errorAndSave("tuyaDevice deviceId == null , device = "+ GsonUtil.toJson(device)+", tuyaDevice = "+tuyaDevice, LogPath.tuyaDir);
            return Observable.error(new Exception("tuyaDevice is null"));
        }

        // 1: 暂停中则发送 "102"=false 继续，否则发送 "101"=true 开始清扫
        // 702: 发送 "102"=true 暂停；703/704: 发送 "103"=false/true 停止/开始回充
        final boolean isPaused = TuyaDeviceHelper.getDpValue(device, "102", false);
        Map<String, Object> dpsMap = new HashMap<>();
        // Any status other than 1, 702, 703 or 704 leaves the map empty, so "{}" is what gets
        // published.
        switch (status) {
            case 1:
                if (isPaused) {
                    dpsMap.put("102", false);
                } else {
                    dpsMap.put("101", true);
                }
                break;
            case 702:
                dpsMap.put("102", true);
                break;
            case 703:
                dpsMap.put("103", false);
                break;
            case 704:
                dpsMap.put("103", true);
                break;
            default:

                break;
        }

        LogUtil.debugCallerAndSave("publish CleanRobotStatus "+status, LogPath.tuyaDir);
        String dpsString = JSONObject.toJSONString(dpsMap);
        // Nothing is sent until the Observable is subscribed, and each subscription publishes the
        // data points again.
        return Observable.create(emitter -> publishToDevice(tuyaDevice, dpsString, status,emitter));
    }

    private void publishToDevice(ITuyaDevice tuyaDevice,String dpsString,int status,ObservableEmitter emitter) throws Exception {
        tuyaDevice.publishDps(dpsString, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A publish failure reaches subscribers as an error carrying the SDK code and
                // message, and no value is emitted.
                emitter.onError(new Exception("publish CleanRobotStatus "+code+" error: "+error));
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("publish CleanRobotStatus "+dpsString, LogPath.tuyaDir);
                // On success, the requested status is emitted before completion, not a value read
                // back from the device.
                emitter.onNext(status);
                emitter.onComplete();
            }
        });
    }

    @Override
    public int getStatusCount(Device device) {
        // Reads data point "106" as an int, or 0 when it is absent; virtual devices get no special
        // handling here.
        return TuyaDeviceHelper.getDpValue(device,"106",0);
    }

    private int getVirtualStatus(String name,int defaultStatus){
        if (virtualStatusMap.containsKey(name)) {
            return virtualStatusMap.get(name);
        }
        return defaultStatus;
    }
}
