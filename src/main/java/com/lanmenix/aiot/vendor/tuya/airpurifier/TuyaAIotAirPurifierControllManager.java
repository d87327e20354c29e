/*
 * Sends and reads air purifier data points through the Tuya SDK for the app's air purifier
 * contract, using one shared instance. Each setter maps its control to a data point code and
 * passes the value to publishDp. publishDp wraps the value in a one-entry JSON object, resolves
 * the SDK device and relays the SDK's outcome to the caller's callback. Getters read data points
 * through TuyaDeviceHelper, passing a default for each point. For virtual devices, mode, level,
 * speed and timer live in this object's own fields instead, so every virtual device shares one set
 * of those values, and those four setters return without calling the callback.
 */
package com.lanmenix.aiot.vendor.tuya.airpurifier;

import com.lanmenix.aiot.contract.airpurifier.IAirPurifierControlManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TuyaAIotAirPurifierControllManager implements IAirPurifierControlManager {
    /**
     * Volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile TuyaAIotAirPurifierControllManager instance;
    /**
     * Used only for virtual devices; it is kept in minutes although setTimer takes hours.
     */
    private int timerMinutes;
    /**
     * Virtual-device mode index in the scheme setMode accepts; it starts at 1, the index setMode
     * publishes as auto on real devices.
     */
    private int mode = 1;
    private int level;
    /**
     * Virtual-device speed; 10 matches the default getSpeed passes for data point 102 on real
     * devices.
     */
    private int speed = 10;

    private TuyaAIotAirPurifierControllManager() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from building two instances.
     */
    public static TuyaAIotAirPurifierControllManager getInstance() {
        if (instance == null) {
            synchronized (TuyaAIotAirPurifierControllManager.class) {
                if (instance == null) {
                    instance = new TuyaAIotAirPurifierControllManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setPower(Device device, boolean on, IResultCallback callback) {
        // Power is data point 103, and isPowerOn reads the same code, as each setter and getter
        // pair here shares one code.
        publishDp(device, "103", on, callback);
    }

    @Override
    public boolean isPowerOn(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "103", false);
    }

    @Override
    public void setChildLock(Device device, boolean on, IResultCallback callback) {
        publishDp(device, "8", on, callback);
    }

    @Override
    public boolean isChildLockOn(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "8", false);
    }

    @Override
    public boolean isDisplayOn(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "101", false);
    }

    @Override
    public void setDisplayOn(Device device, boolean on, IResultCallback callback) {
        publishDp(device, "101", on, callback);
    }

    @Override
    public boolean isBuzzerOn(Device device) {
        // The buzzer passes true as the helper's default, where the other switches pass false.
        return TuyaDeviceHelper.getDpValue(device, "104", true);
    }

    @Override
    public void setBuzzerOn(Device device, boolean on, IResultCallback callback) {
        publishDp(device, "104", on, callback);
    }

    @Override
    public boolean isUvOn(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "7", false);
    }


    @Override
    public boolean isIonOn(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "9", false);
    }

    @Override
    public void setIonOn(Device device, boolean on, IResultCallback callback) {
        publishDp(device, "9", on, callback);
    }

    @Override
    public void setUvOn(Device device, boolean on, IResultCallback callback) {
        publishDp(device, "7", on, callback);
    }

    @Override
    public int getStatus(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "2", 0);
    }

    @Override
    public int getMode(Device device) {
        if (device.isVirtual()) {
            return mode;
        }
        // Real devices combine two points: 3 holds a mode name (default "auto") and 4 holds a
        // level string (default "1"), and TuyaAirPurifierUtils turns the pair into one index.
        String simpleMode = TuyaDeviceHelper.getDpValue(device, "3", Constants.Mode.auto.name());
        String leveMode = TuyaDeviceHelper.getDpValue(device, "4", "1");
        return TuyaAirPurifierUtils.resolveModeIndex(simpleMode, leveMode);
    }

    @Override
    public int getLevel(Device device) {
        if (device.isVirtual()) {
            return level;
        }
        String dpValue = TuyaDeviceHelper.getDpValue(device, "4", "1");
        // Data point 4 holds the level as a string, so it is parsed to an int here.
        return TuyaAirPurifierUtils.parseIntOrZero(dpValue);
    }

    @Override
    public int getFilterLife(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "16", 0);
    }

    @Override
    public int getPm25(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "5", 0);
    }

    @Override
    public int getTimer(Device device) {
        // The virtual timer is the minute count stored by setTimer, so 2 hours reads back as 120;
        // real devices read point 19, while setTimer writes point 18.
        if (device.isVirtual()) {
            return timerMinutes;
        }
        return TuyaDeviceHelper.getDpValue(device, "19", 0);
    }

    @Override
    public void setTimer(Device device, int hours, IResultCallback callback) {
        if (device.isVirtual()) {
            timerMinutes = hours * 60;
            return;
        }
        // Hours are sent as a string: 0 gives "cancel" and 3 gives "3h".
        String timeSettings = hours == 0 ? "cancel" : hours + "h";
        publishDp(device, "18", timeSettings, callback);

    }

    @Override
    public void setMode(Device device, int mode, IResultCallback callback) {
        if (device.isVirtual()) {
            // Virtual devices only store the index; any value is accepted.
            this.mode = mode;
            return;
        }
        // Real devices: 1 publishes the enum name at index 1, "auto", on point 3; 2 publishes "S"
        // on point 4; 3 sets level 4 through setLevel; any other index, 0 included, sends nothing
        // and never calls the callback.
        if (mode == 1) {
            publishDp(device, "3", Constants.Mode.values()[mode].toString(), callback);
        } else if (mode == 2) {
            publishDp(device, "4", "S", callback);
        } else if (mode == 3) {
            setLevel(device, 4, callback);
        }
    }

    @Override
    public void setLevel(Device device, int level, IResultCallback callback) {
        if (device.isVirtual()) {
            this.level = level;
            // A virtual level change also sets mode 0, so a later getMode on a virtual device
            // returns 0.
            this.mode = 0;
            return;
        }
        publishDp(device, "4", String.valueOf(level), callback);
    }

    @Override
    public void setSpeed(Device device, int speed, IResultCallback callback) {
        if (device.isVirtual()) {
            // Setting a speed on a virtual device sets its stored mode to 3, the index setMode
            // turns into level 4 on real devices.
            this.mode = 3;
            this.speed = speed;
            return;
        }
        publishDp(device, "102", speed, callback);
    }

    @Override
    public void resetFilter(Device device, IResultCallback callback) {
        publishDp(device, "11", true, callback);
    }


    @Override
    public int getSpeed(Device device) {
        if (device.isVirtual()) {
            return speed;
        }
        return TuyaDeviceHelper.getDpValue(device, "102", 10);
    }

    @Override
    public int getAirQuality(Device device) {
        return TuyaDeviceHelper.getDpValue(device, "22", 0);
    }

    public void setLocked(Device device, boolean isLocked) {
        // Publishes to data point 105 with a null callback, so the caller gets no result; setLock
        // below does not use this point.
        publishDp(device, "105", isLocked, null);
    }


    // No file of the tree gives the data point of the button light, the warning reminder, the
    // filter's run time or the contract's other controls below: they read off (false, 0) and a
    // change is not sent, which the callback hears as a failure.
    @Override
    public void setSwitchMode(Device device, boolean on, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public boolean isSwitchModeOn(Device device) {
        return false;
    }

    @Override
    public void setSwitchFeature(Device device, boolean on, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public boolean isSwitchFeatureOn(Device device) {
        return false;
    }

    @Override
    public int getMaxRunTime(Device device) {
        return 0;
    }

    @Override
    public void setLock(Device device, boolean isLock, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public boolean isLocked(Device device) {
        return false;
    }

    @Override
    public void setFilterLife(Device device, int filterLife, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public void setSwitch(Device device, boolean isOpen, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public boolean isSwitchOn(Device device) {
        return false;
    }

    @Override
    public void setWindLevel(Device device, int windLevel, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public int getWindLevel(Device device) {
        return 0;
    }

    @Override
    public int getHumidity(Device device) {
        return 0;
    }

    @Override
    public int getTemperature(Device device) {
        return 0;
    }

    @Override
    public void setNightMode(Device device, boolean on, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public boolean isNightModeOn(Device device) {
        return false;
    }

    @Override
    public void setDisplayEnabled(Device device, boolean on, IResultCallback callback) {
        notSent(callback);
    }

    @Override
    public boolean isDisplayEnabled(Device device) {
        return false;
    }

    private void notSent(IResultCallback callback) {
        // The code "-1" is the same one publishDp reports when no SDK device is found.
        if (null != callback) callback.onFailure("-1", "no_data_point");
    }

    private void publishDp(final Device device, final String dpCode, final Object value, final IResultCallback callback) {
        // Builds a single-entry object such as {"103":true}, so each call sends exactly one data
        // point.
        Map map = new HashMap();
        map.put(dpCode, value);
        final String dps = new JSONObject(map).toString();
        // Null means the helper gave no SDK device; the call then logs and fails with
        // "device_bean_error" before anything is sent.
        final ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (tuyaDevice == null) {
            LogUtil.logToFile("publicDpSwitch fail, device  = " + GsonUtil.toJson(device) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            if (null != callback) callback.onFailure("-1", "device_bean_error");
            return;
        }
        // Adapts the SDK callback to the app callback and logs both outcomes; the app callback may
        // be null, as setLocked passes.
        final com.tuya.smart.sdk.api.IResultCallback publishCallback = new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e(String.format("publicDpSwitch fail dp：%s, onOff:%s， errorCode:%s, %s, device=%s", dpCode, value, errorCode, errorMessage, device.toString()), LogPath.tuyaDir);
                if (null != callback)
                    callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("publicDpSwitch succ " + dpCode + ":" + value + ", device = " + device.getMac(), LogPath.tuyaDir);
                if (null != callback) callback.onSuccess();
            }
        };
        // This check only picks which publishDps overload runs; both get the same payload and
        // callback.
        if (NetworkUtil.isNetworkConnected()) {
            tuyaDevice.publishDps(dps, publishCallback);
        } else {
            // publish with an explicit communication order
            tuyaDevice.publishDps(dps, "[3 , 1]", publishCallback);
        }
    }

}
