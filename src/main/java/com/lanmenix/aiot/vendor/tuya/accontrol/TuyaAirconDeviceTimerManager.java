/*
 * Manages sleep timers of an aircon's infrared sub-device through the Tuya timer manager. Each
 * public call first finds the sub-device through AirconDataManager by the aircon's MAC address,
 * and fails with -1 and "device_bean_error" when none is linked. It then works by task name and
 * timer id. Outgoing timers become dp data keyed by dp id: power under getPowerKey, plus 103, 102,
 * 104 and 201. Fetched timers are read back from their JSON value, with a default for each field,
 * and results reach the caller only through the callback passed in.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.accontroller.IAirconTimerManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimer;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimerTask;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.contract.common.timer.RlTimerTaskStatus;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceTimerManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuyaAirconDeviceTimerManager extends TuyaDeviceTimerManager implements IAirconTimerManager {

    /**
     * Lazily created single instance, published through volatile double-checked locking in
     * getInstance.
     */
    private static volatile TuyaAirconDeviceTimerManager instance;

    public static TuyaAirconDeviceTimerManager getInstance() {
        if (instance == null) {
            synchronized (TuyaAirconDeviceTimerManager.class) {
                if (instance == null) {
                    instance = new TuyaAirconDeviceTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports a timer as turning power on only when its value JSON holds "true" under the power
     * dp. An empty value, malformed JSON or a missing key all give false.
     */
    protected boolean isTimerEnabled(String timerValue) {
        if (TextUtils.isEmpty(timerValue)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(timerValue);
            String on = jsonObject.getString(getPowerKey());
            return "true".equals(on);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean isTurnOn(Timer timer) {
        return false;
    }

    /**
     * Returns the raw value stored under key in a JSON string. It returns defaultValue when the
     * string is empty, is not a JSON object, or lacks the key. For value {"103":24} and key "103"
     * it returns 24.
     */
    private <T> T getJsonValue(String value, String key, T defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            return (T) jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Dp id under which timers store power on or off. It is used both when building timer dps and
     * when reading them back.
     */
    protected String getPowerKey() {//返回电源dpid
        return "101";
    }

    @Override
    protected String buildDps(String dps, RlTimer timer) {
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void queryTimerTasks(Device device, String taskName, final IRlResultCallback<RlSleepTimerTask> callback) {
        // Fetches the timer task named taskName for the sub-device and converts it with
        // fillTimerTask before handing it to the callback.
        RlInfraredSubDevBean subDevBean = AirconDataManager.getInstance().getControl(device.getMac()).getSubDevice();
        if (subDevBean == null) {
            LogUtil.errorAndSave("getTimerTask fail, subDevBean is null", LogPath.tuyaDir);
            callback.onFail("-1", "device_bean_error");
            return;
        }
        String deviceId = subDevBean.getDevId();
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(taskName, deviceId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                LogUtil.debugCallerAndSave(" getTimerTask succ " + GsonUtil.toJson(timerTask.getTimerList()), LogPath.tuyaDir);
                RlSleepTimerTask sleepTimerTask = new RlSleepTimerTask();
                fillTimerTask(sleepTimerTask, timerTask);
                callback.onResult(sleepTimerTask);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.errorAndSave("getTimerTaskByDeviceIdTaskName Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMessage);

            }
        });
    }

    @Override
    public void addSleepTimer(final Device device, String taskName, final RlSleepTimer timer, final IResultCallback callback) {
        RlInfraredSubDevBean subDevBean = AirconDataManager.getInstance().getControl(device.getMac()).getSubDevice();
        if (subDevBean == null) {
            LogUtil.errorAndSave("updateTimer fail, subDevBean is null", LogPath.tuyaDir);
            callback.onFailure("-1", "device_bean_error");
            return;
        }
        String deviceId = subDevBean.getDevId();
        // Sends the timer to updateTimerWithTask under its existing timer id, so this call changes
        // a stored timer rather than creating one. Loops, timer id and remark are taken from the
        // RlSleepTimer as given, and the dp payload comes from buildTimerDps.
        String loops = timer.getLoops();
        final String dps = buildTimerDps(timer);
        // buildTimerDps fills its array only after every field is written. So "[]" means the
        // control string was not JSON or had no "201" entry, and nothing is sent.
        if ("[]".equals(dps)) {
            LogUtil.errorAndSave("updateTimer fail, control string is invalid", LogPath.tuyaDir);
            callback.onFailure("-1", "control_string_error");
            return;
        }
        String timerId = timer.getTimerId();
        // The timer is always sent with isOpen false; enableSleepTimer is the call that switches a
        // timer's status.
        boolean isOpen = false;
        String remark = timer.getRemark();
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(taskName, loops, deviceId,
                timerId, dps, isOpen, remark, new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.debugCallerAndSave("updateTimer timer succ " + dps + GsonUtil.toJson(timer), LogPath.tuyaDir);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.errorAndSave("updateTimer Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }


    @Override
    public void enableSleepTimer(final Device device, String taskName, String timerId, boolean isOpen, final IResultCallback callback) {
        RlInfraredSubDevBean subDevBean = AirconDataManager.getInstance().getControl(device.getMac()).getSubDevice();
        if (subDevBean == null) {
            LogUtil.errorAndSave("updateTimer fail, subDevBean is null", LogPath.tuyaDir);
            if (callback != null) {
                callback.onFailure("-1", "device_bean_error");
            }
            return;
        }
        String deviceId = subDevBean.getDevId();
        // Sends only the task name, device id, timer id and new status, with no dp data. A null
        // callback is allowed on every path.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(taskName, deviceId, timerId, isOpen, new IResultStatusCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave("updateTimerEnable Timer fail " + errorCode + " " + errorMsg, LogPath.tuyaDir);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.errorAndSave("updateTimerEnable Timer succ " + device.getMac(), LogPath.tuyaDir);
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });
    }

    @Override
    public void deleteSleepTimer(final Device device, String taskName, final String timerId,
                                 final IResultCallback callback) {
        RlInfraredSubDevBean subDevBean = AirconDataManager.getInstance().getControl(device.getMac()).getSubDevice();
        if (subDevBean == null) {
            LogUtil.errorAndSave("deleteTimer fail, subDevBean is null", LogPath.tuyaDir);
            if (callback != null) {
                callback.onFailure("-1", "device_bean_error");
            }
            return;
        }
        String deviceId = subDevBean.getDevId();
        // Removes the timer identified by timerId within taskName, and a null callback is allowed
        // throughout.
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(taskName, deviceId, timerId, new IResultStatusCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave("delete Timer fail " + errorCode + " " + errorMsg, LogPath.tuyaDir);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("delete Timer succ " + timerId, LogPath.tuyaDir);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateSleepTimer(final Device device, String taskName, final RlSleepTimer timer, final IResultCallback callback) {
        RlInfraredSubDevBean subDevBean = AirconDataManager.getInstance().getControl(device.getMac()).getSubDevice();
        if (subDevBean == null) {
            LogUtil.errorAndSave("addTimer fail, subDevBean is null", LogPath.tuyaDir);
            callback.onFailure("-1", "device_bean_error");
            return;
        }
        // Creates a new timer through addTimerWithTask, so no timer id is sent. The control string
        // must be a JSON object with a "201" entry; otherwise the callback gets
        // "control_string_error" and nothing is sent.
        try {
            JSONObject jsonObject = new JSONObject(timer.getControlString());
            String cookers = jsonObject.getString("201");

            String deviceId = subDevBean.getDevId();
            String loops = timer.getLoops();
            String time = timer.getTime();

            Map<String, Object> dpData = new HashMap<>();
            // Uses the same fields as buildTimerDps, but as a map. Power stays a boolean while
            // mode and speed are sent as strings, so mode 2 becomes "2", and fillTimerTask parses
            // them back with Integer.valueOf.
            dpData.put(getPowerKey(), timer.isTrunOnOff());
            dpData.put("103", timer.getTemper());
            dpData.put("102", String.valueOf(timer.getMode()));
            dpData.put("104", String.valueOf(timer.getSpeed()));
            dpData.put("201", cookers);
            boolean isOpen = false;
            String remark = timer.getRemark();
            // As in addSleepTimer, the new timer starts with isOpen false.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(taskName, deviceId, loops, dpData, time, isOpen, remark, new IResultStatusCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.errorAndSave("add Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                    callback.onFailure(errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    LogUtil.debugCallerAndSave("addTimer Timer succ " + device.getMac() + GsonUtil.toJson(timer), LogPath.tuyaDir);
                    callback.onSuccess();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("-1", "control_string_error");
        }
    }

    private String buildTimerDps(RlSleepTimer timer) {
        // Builds a one-element JSON array [{"time": t, "dps": d}], where d is the dp object
        // serialized to a string rather than nested as an object.
        JSONArray jsonArray = new JSONArray();
        JSONObject parentJson = new JSONObject();
        JSONObject childJson = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(timer.getControlString());
            String cookers = jsonObject.getString("201");
            childJson.put(getPowerKey(), timer.isTrunOnOff());
            childJson.put("103", timer.getTemper());
            childJson.put("102", String.valueOf(timer.getMode()));
            childJson.put("104", String.valueOf(timer.getSpeed()));
            childJson.put("201", cookers);
            parentJson.put("time", timer.getTime());
            parentJson.put("dps", childJson.toString());
            jsonArray.put(parentJson);
        } catch (JSONException e) {
            // On JSONException the array is left empty and "[]" is returned, which addSleepTimer
            // treats as invalid.
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    private void fillTimerTask(RlSleepTimerTask sleepTask, TimerTask task) {
        RlTimerTaskStatus taskStatus = new RlTimerTaskStatus();
        // Copies the task's open flag and name, then rebuilds each Tuya Timer as an RlSleepTimer.
        taskStatus.setOpen(task.getTimerTaskStatus().isOpen());
        taskStatus.setTimerName(task.getTimerTaskStatus().getTimerName());
        sleepTask.setTimerTaskStatus(taskStatus);
        // With a null timer list, the sleep task's list is not set, and only the status is filled.
        if (task.getTimerList() != null) {
            ArrayList<RlSleepTimer> list = new ArrayList<>();
            for (int i = 0; i < task.getTimerList().size(); i++) {
                RlSleepTimer sleepTimer = new RlSleepTimer();
                Timer timer = task.getTimerList().get(i);
                sleepTimer.setAppPush(timer.isAppPush());
                sleepTimer.setDate(timer.getDate());
                sleepTimer.setLoops(timer.getLoops());
                sleepTimer.setRemark(timer.getRemark());
                sleepTimer.setEnable(timer.isOpen());
                sleepTimer.setTime(timer.getTime());
                sleepTimer.setTimerId(timer.getTimerId());
                // Every dp field below re-parses the same value JSON. A missing field falls back
                // to temperature 26, mode 0, speed 1 and an empty control string.
                sleepTimer.setTrunOnOff(isTimerEnabled(timer.getValue()));
                sleepTimer.setTemper(getJsonValue(timer.getValue(), "103", 26));
                // Mode and speed are stored as strings, the way updateSleepTimer and buildTimerDps
                // write them, so they are parsed back to int. A non-numeric string throws
                // NumberFormatException.
                sleepTimer.setMode(Integer.valueOf(getJsonValue(timer.getValue(), "102", "0")));
                sleepTimer.setSpeed(Integer.valueOf(getJsonValue(timer.getValue(), "104", "1")));
                // The control string is set to the raw "201" entry alone, not to the whole value
                // JSON.
                sleepTimer.setControlString(getJsonValue(timer.getValue(), "201", ""));
                list.add(sleepTimer);
            }
            sleepTask.setTimerList(list);
        }

    }


}
