/*
 * Bridges the app's timer contract (RlTimer, RlTimerTask) to the Tuya SDK timer manager. Each
 * public operation maps the app Device to a Tuya devId through FamilyManager by MAC. When the
 * device is unknown it reports "-1"/"device_bean_error" to the callback; otherwise it calls the
 * SDK and relays success or failure, logging errors to the Tuya log directory. Subclasses supply
 * the device-specific dp payload through buildDps. They also decide, through isTurnOn, whether a
 * stored timer switches the device on, which fillTimerTask uses when reading timers back. Every
 * callback is optional and is null-checked before use.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.content.Context;

import com.lanmenix.aiot.contract.common.callback.timer.IRlGetTimerTaskWithDevIdTaskNameCallback;
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.contract.common.timer.RlTimerTask;
import com.lanmenix.aiot.contract.common.timer.RlTimerTaskStatus;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TuyaDeviceTimerManager implements IDeviceTimerManager {

    /**
     * No setup is needed, so the Context is ignored and the other methods work without calling
     * init first.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Despite its name, this rewrites an existing timer: it calls updateTimerWithTask with the
     * timer's own id, the loops value and the JSON built by buildTimerJson, with dpId as the first
     * argument.
     */
    @Override
    public void addTimer2(Device basicDevice, String dpId, RlTimer timer, IResultCallback resultCallback) {
        String deviceId = getDeviceId(basicDevice);
        if (deviceId == null) {
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }
        String timerJson = buildTimerJson(dpId, timer);
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(dpId, timer.getLoops(), deviceId, timer.getTimerId(),
                timerJson, false, timer.getRemark(), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        if (resultCallback != null) {
                            resultCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.e("updateTimer Timer fail " + errorCode + " " + errorMessage,
                                LogPath.tuyaDir);
                        if (resultCallback != null) {
                            resultCallback.onFailure(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Subclass hook that returns the dp payload for one timer as JSON object text. updateTimer2
     * parses it into a map and fails when that map is null, while addTimer2 embeds the text as a
     * string value.
     */
    protected abstract String buildDps(String dpId, RlTimer timer);

    /**
     * Fetches the SDK timer task for dpId on this device and converts it with fillTimerTask. When
     * timerCallback is null, the SDK is still queried but the result is dropped.
     */
    @Override
    public void getTimerTasks(Device basicDevice, String dpId, IRlGetTimerTaskWithDevIdTaskNameCallback timerCallback) {
        String deviceId = getDeviceId(basicDevice);
        if (deviceId == null) {
            if (timerCallback != null) {
                timerCallback.onError("-1", "device_bean_error");
            }
            return;
        }
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(dpId, deviceId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                if (timerCallback == null) {
                    return;
                }
                RlTimerTask rlTimerTask = new RlTimerTask();
                fillTimerTask(rlTimerTask, timerTask);
                timerCallback.onSuccess(rlTimerTask);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e("getTimerTaskByDeviceIdTaskName Timer fail " + errorCode + " " + errorMessage,
                        LogPath.tuyaDir);
                if (timerCallback != null) {
                    timerCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Switches the timer timerId under dpId on or off through updateTimerStatusWithTask. Success
     * is logged with the device MAC.
     */
    @Override
    public void enableSleepTimer(Device basicDevice, String dpId, String timerId, boolean enable, IResultCallback resultCallback) {
        String deviceId = getDeviceId(basicDevice);
        if (deviceId == null) {
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }

        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(dpId, deviceId, timerId, enable, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("updateTimerEnable Timer succ " + basicDevice.getMac(), LogPath.tuyaDir);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e("updateTimerEnable Timer fail " + errorCode + " " + errorMessage,
                        LogPath.tuyaDir);
                if (resultCallback != null) {
                    resultCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Deletes the timer timerId under dpId. The timer id is logged on success.
     */
    @Override
    public void deleteSleepTimer(Device basicDevice, String dpId, String timerId, IResultCallback resultCallback) {
        String deviceId = getDeviceId(basicDevice);
        if (deviceId == null) {
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }

        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(dpId, deviceId, timerId, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("delete Timer succ " + timerId, LogPath.tuyaDir);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e("delete Timer fail " + errorCode + " " + errorMessage,
                        LogPath.tuyaDir);
                if (resultCallback != null) {
                    resultCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Despite its name, this creates a new timer: addTimerWithTask receives the loops, the dp map
     * from buildDps and the timer's time, but not its timer id.
     */
    @Override
    public void updateTimer2(Device basicDevice, String dpId, RlTimer timer, IResultCallback resultCallback) {
        String deviceId = getDeviceId(basicDevice);
        if (deviceId == null) {
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }
        String dps = buildDps(dpId, timer);
        // If the dps text yields a null map, the call stops and reports the same
        // "-1"/"device_bean_error" code used for an unknown device.
        Map<String, Object> dpsMap = GsonUtil.toMap(dps);
        if (dpsMap == null) {
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(dpId, deviceId, timer.getLoops(), dpsMap, timer.getTime(),
                false, timer.getRemark(), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.e("addTimer Timer succ " + basicDevice.getMac() +
                                GsonUtil.toJson(timer), LogPath.tuyaDir);
                        if (resultCallback != null) {
                            resultCallback.onSuccess();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.e("add Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                        if (resultCallback != null) {
                            resultCallback.onFailure(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * 为 addTimer2 构造 timerJson。
     */
    private String buildTimerJson(String dpId, RlTimer timer) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("time", timer.getTime());
            // The dps value goes in as a JSON string, not a nested object, so the result has the
            // form [{"time": ..., "dps": "<escaped dps text>"}].
            object.put("dps", buildDps(dpId, timer));
            array.put(object);
        } catch (JSONException e) {
            // If put throws, array.put is never reached and the method returns "[]" rather than
            // failing.
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Copies a Tuya TimerTask into the app model and expects the task and its status to be
     * non-null. A null timer list leaves the app task's list unset instead of empty.
     */
    private void fillTimerTask(RlTimerTask rlTimerTask, TimerTask timerTask) {
        RlTimerTaskStatus timerTaskStatus = new RlTimerTaskStatus();
        timerTaskStatus.setOpen(timerTask.getTimerTaskStatus().isOpen());
        timerTaskStatus.setTimerName(timerTask.getTimerTaskStatus().getTimerName());
        if (timerTask.getTimerList() != null) {
            ArrayList<RlTimer> timers = new ArrayList<>();
            for (int i = 0; i < timerTask.getTimerList().size(); i++) {
                RlTimer timer = new RlTimer();
                // Each list entry is cast to the SDK Timer type; any other element type throws
                // ClassCastException.
                Timer tuyaTimer = (Timer) timerTask.getTimerList().get(i);
                timer.setAppPush(tuyaTimer.isAppPush());
                timer.setDate(tuyaTimer.getDate());
                timer.setLoops(tuyaTimer.getLoops());
                timer.setRemark(tuyaTimer.getRemark());
                timer.setEnable(tuyaTimer.isOpen());
                timer.setTime(tuyaTimer.getTime());
                timer.setTimerId(tuyaTimer.getTimerId());
                // Whether a timer turns the device on depends on the device's dp format, so the
                // subclass decides through isTurnOn.
                timer.setTrunOnOff(isTurnOn(tuyaTimer));
                timers.add(timer);
            }
            rlTimerTask.setTimerList(timers);
        }
        rlTimerTask.setStatus(timerTaskStatus);
    }

    protected abstract boolean isTurnOn(Timer tuyaTimer);

    /**
     * Returns null when FamilyManager has no bean for the MAC; every public method checks for this
     * before calling the SDK.
     */
    private String getDeviceId(Device basicDevice) {
        DeviceBean device = FamilyManager.getInstance().getDeviceById(basicDevice.getMac());
        return device == null ? null : device.getDevId();

    }
}
