/*
 * Manages air-purifier timers through the Tuya SDK timer API, converting between the app's
 * RlAirPurifierTimer and RlAirPurifierTimerGroup beans and device timers. Each timer's action
 * holds data point 105 (power as a boolean) and 106 (an eight-character packed state string).
 * Writes flow from buildTimerDps into buildActionsJson, then into a TuyaTimerBuilder passed to
 * updateTimer or addTimer. Reads flow from getTimerList into convertTaskToGroups, which unpacks
 * 106 and pairs on and off timers into groups by remark. Every timer operation first resolves the
 * SDK device id from the device's MAC and fails with "-1"/"device_bean_error" when none is found.
 * The last successful query and its time are kept so that a duplicate-request error shortly
 * afterwards can be answered from that cache.
 */
package com.lanmenix.aiot.vendor.tuya.airpurifier;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceTimerManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, so cachedGroups and lastQueryTime are shared across all devices and task
 * names queried through it.
 */
public class TuyaAirPurifierTimerManager extends TuyaDeviceTimerManager implements IAirPurifierTimerManager {
    private static volatile TuyaAirPurifierTimerManager instance;

    /**
     * Does nothing; the manager needs no setup before its other methods are called.
     */
    @Override
    public void init(Context context) {
    }

    public static TuyaAirPurifierTimerManager getInstance() {
        if (instance == null) {
            synchronized (TuyaAirPurifierTimerManager.class) {
                if (instance == null) instance = new TuyaAirPurifierTimerManager();
            }
        }
        return instance;
    }

    /**
     * Returns false for every timer, whatever its content.
     */
    @Override
    protected boolean isTurnOn(Timer timer) {
        return false;
    }

    /**
     * Casts to RlAirPurifierTimer, so passing another RlTimer subtype throws ClassCastException.
     */
    @Override
    protected String buildDps(String taskName, RlTimer rlTimer) {
        return buildTimerDps(taskName, (RlAirPurifierTimer) rlTimer).toString();
    }

    /**
     * Character written for a true flag in the packed 106 string; false flags are written as '0'.
     */
    private final char defaultFlag = '1';

    /**
     * Packs the timer into data point 106 as: power, mode code, child lock, UV, button light,
     * screen light, beep, then customValue minus 1. Example: power on, levelMode 0 with levelValue
     * 2, child lock on, UV off, button and screen light on, beep off, customValue 3 gives
     * "12101102". taskName is not used here.
     */
    protected JSONObject buildTimerDps(String taskName, RlAirPurifierTimer timer) {
        JSONObject dps = new JSONObject();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(timer.isTrunOnOff() ? defaultFlag : '0');
            // Mode code: levelMode 0 writes its level '1' to '3' (any levelValue other than 2 or 3
            // becomes '1'), levelMode 3 writes '4', levelMode 2 writes '5', and any other mode
            // writes '0'. convertTaskToGroups maps these characters back.
            switch (timer.levelMode) {
                case 0 -> {
                    if (timer.levelValue == 3) {
                        sb.append('3');
                    } else if (timer.levelValue == 2) {
                        sb.append('2');
                    } else sb.append('1');
                }
                case 3 -> sb.append('4');
                case 2 -> sb.append('5');
                default -> {
                    sb.append('0');
                }
            }
            sb.append(timer.childLock ? defaultFlag : '0');
            sb.append(timer.uv ? defaultFlag : '0');
            sb.append(timer.buttonLight ? defaultFlag : '0');
            sb.append(timer.screenLight ? defaultFlag : '0');
            sb.append(timer.beep ? defaultFlag : '0');
            // Appends the integer customValue - 1 in decimal. The reader takes the single
            // character at index 7 and adds 1, so customValue 3 is stored as '2' and read back as
            // 3.
            sb.append(timer.customValue - 1);
            // Power is written twice: as the first character of 106 and as the boolean 105.
            dps.put("106", sb.toString());
            dps.put("105", timer.isTrunOnOff());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null on a JSON failure; buildDps calls toString() on this result.
            return null;
        }
        return dps;
    }


    /**
     * Parses value as a JSON object and returns the entry under key, cast to T. Returns def when
     * value is null or empty, or when parsing or the key lookup throws JSONException, including
     * when the key is missing.
     */
    private <T> T getJsonValueOrDefault(String value, String key, T def) {
        if (TextUtils.isEmpty(value)) return def;
        T newTag = def;
        try {
            JSONObject object = new JSONObject(value);
            newTag = (T) object.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return newTag;
    }

    /**
     * Result of the last successful queryTimerGroups, reused by its error path.
     */
    private ArrayList<RlAirPurifierTimerGroup> cachedGroups;

    /**
     * Wall-clock milliseconds of that success; the cache is reused only within 5000 ms of it.
     */
    private long lastQueryTime;

    @Override
    public void queryTimerGroups(Device device, String taskName, IRlResultCallback<ArrayList<RlAirPurifierTimerGroup>> resultCallback) {
        // The device must be non-null; getDeviceId reads its MAC directly.
        String deviceId = getDeviceId(device);
        if (deviceId == null) {
            if (resultCallback != null) resultCallback.onFail("-1", "device_bean_error");
            return;
        }
        // Asynchronous; the result arrives later on the SDK callback, not on return.
        TuyaHomeSdk.getTimerInstance().getTimerList(taskName, deviceId, TimerDeviceTypeEnum.DEVICE,
                new ITuyaDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask result) {
                        handleTimerTask(result);
                    }

                    private void handleTimerTask(TimerTask result) {
                        // Conversion and caching happen only when a callback was given, so a query
                        // without a callback leaves the cache untouched. A null timer list yields
                        // a null result, which is cached and delivered as is.
                        if (resultCallback != null) {
                            ArrayList<RlAirPurifierTimerGroup> rlAirPurifierTimers = convertTaskToGroups(result);
                            lastQueryTime = System.currentTimeMillis();
                            cachedGroups = rlAirPurifierTimers;
                            resultCallback.onResult(rlAirPurifierTimers);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.e("getTimerTaskByDeviceIdTaskName Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                        if (resultCallback != null) {
                            // Only a duplicate-request error, with a cache present and less than 5
                            // s since the last success, is answered from the cache. Example:
                            // success at t, this error at t+3000 ms returns the cached groups,
                            // while at t+6000 ms it reports the failure.
                            if (TextUtils.equals(errorCode, "AJAX_BROWSE_UUID_REPEAT") && cachedGroups != null && System.currentTimeMillis() - lastQueryTime < 5000) {
                                LogUtil.e("getTimerTaskByDeviceIdTaskName by cache " + GsonUtil.toJson(cachedGroups), LogPath.tuyaDir);
                                resultCallback.onResult(cachedGroups);
                            } else resultCallback.onFail(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Sends updateTimer for the timer's existing id, overwriting that timer with the new actions,
     * loops and remark. Long.valueOf throws NumberFormatException for a non-numeric id before any
     * SDK call is made.
     */
    @Override
    public void addTimer3(Device device, String taskName, RlAirPurifierTimer timer, IResultCallback resultCallback) {
        String deviceId = getDeviceId(device);
        if (deviceId == null) {
            if (resultCallback != null) resultCallback.onFailure("-1", "device_bean_error");
            return;
        }
        // status(1) creates the timer enabled and appPush(false) turns off push for it. The remark
        // becomes the alias name, which convertTaskToGroups later reads back to group timers.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                .timerId(Long.valueOf(timer.getTimerId()))
                .taskName(taskName)
                .devId(deviceId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(buildActionsJson(taskName, timer))
                .loops(timer.getLoops())
                .aliasName(timer.getRemark())
                .status(1)
                .appPush(false)
                .build();
        // SDK failures go through reportTimerError, which delays duplicate-request errors by two
        // seconds.
        TuyaHomeSdk.getTimerInstance().updateTimer(builder, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e("updateTimer Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                reportTimerError(errorCode, errorMessage, resultCallback);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("updateTimer Timer succ " + timer.toString() + "", LogPath.tuyaDir);
                if (resultCallback != null) resultCallback.onSuccess();
            }
        });
    }

    /**
     * Switches the group's open and close timers on or off together in one updateTimerStatus call,
     * using OPEN or CLOSE depending on enable.
     */
    @Override
    public void updateTimerGroup(Device device, RlAirPurifierTimerGroup group, boolean enable, IResultCallback resultCallback) {
        String deviceId = getDeviceId(device);
        if (deviceId == null) {
            if (resultCallback != null) resultCallback.onFailure("-1", "device_bean_error");
            return;
        }
        // Only timers present in the group are sent; a group with neither timer sends an empty id
        // list.
        List<String> timerIds = new ArrayList<>();
        if (group.getOpenTimer() != null) {
            timerIds.add(group.getOpenTimer().getTimerId());
        }
        if (group.getCloseTimer() != null) {
            timerIds.add(group.getCloseTimer().getTimerId());
        }
        // The SDK's OPEN/CLOSE status values map directly from the enable flag.
        TimerUpdateEnum updateEnum = enable ? TimerUpdateEnum.OPEN : TimerUpdateEnum.CLOSE;
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(deviceId, TimerDeviceTypeEnum.DEVICE, timerIds,
                updateEnum, new com.tuya.smart.sdk.api.IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.e("updateTimerEnable Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                        reportTimerError(errorCode, errorMessage, resultCallback);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.e("updateTimerEnable Timer succ " + GsonUtil.toJson(timerIds), LogPath.tuyaDir);
                        if (resultCallback != null) resultCallback.onSuccess();
                    }
                });

        // Runs right after the request is issued, not in its callback, so the lock changes even if
        // the status update later fails. It only runs when the group is already flagged enabled.
        if (group.isEnable())
            TuyaAIotAirPurifierControllManager.getInstance().setLocked(device, enable);
    }


    /**
     * Despite its name, removes the group's timers through updateTimerStatus with
     * TimerUpdateEnum.DELETE. It releases the lock when the group was enabled, again without
     * waiting for the SDK result.
     */
    @Override
    public void addTimerGroup(Device device, RlAirPurifierTimerGroup group, IResultCallback resultCallback) {
        String deviceId = getDeviceId(device);
        if (deviceId == null) {
            if (resultCallback != null) resultCallback.onFailure("-1", "device_bean_error");
            return;
        }
        List<String> timerIds = new ArrayList<>();
        if (group.getOpenTimer() != null) {
            timerIds.add(group.getOpenTimer().getTimerId());
        }
        if (group.getCloseTimer() != null) {
            timerIds.add(group.getCloseTimer().getTimerId());
        }
        // The delete covers both timer ids in one request, so the two timers are removed or kept
        // together.
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(deviceId, TimerDeviceTypeEnum.DEVICE,
                timerIds, TimerUpdateEnum.DELETE, new com.tuya.smart.sdk.api.IResultCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        LogUtil.e("delete Timer fail " + code + " " + msg, LogPath.tuyaDir);
                        reportTimerError(code, msg, resultCallback);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.e("delete Timer succ" + timerIds.toArray().toString() + "", LogPath.tuyaDir);
                        if (resultCallback != null) resultCallback.onSuccess();
                    }
                });
        if (group.isEnable())
            TuyaAIotAirPurifierControllManager.getInstance().setLocked(device, false);
    }

    /**
     * Creates a new timer through addTimer; no timer id is set, so the timer does not overwrite an
     * existing one.
     */
    @Override
    public void updateTimer3(Device device, String taskName, RlAirPurifierTimer timer, IResultCallback resultCallback) {
        String deviceId = getDeviceId(device);
        if (deviceId == null) {
            if (resultCallback != null) resultCallback.onFailure("-1", "device_bean_error");
            return;
        }
        // Uses the same builder settings as addTimer3 except for the timer id.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().taskName(taskName)
                .devId(deviceId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(buildActionsJson(taskName, timer))
                .loops(timer.getLoops())
                .aliasName(timer.getRemark())
                .status(1)
                .appPush(false)
                .build();
        TuyaHomeSdk.getTimerInstance().addTimer(builder, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e("add Timer fail " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                reportTimerError(errorCode, errorMessage, resultCallback);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("add Timer succ " + timer.toString() + "", LogPath.tuyaDir);
                if (resultCallback != null) resultCallback.onSuccess();
            }
        });
    }

    /**
     * Wraps the timer's time and its packed data points into one {time, dps} object and returns
     * that object's JSON text. On JSONException, the object is returned with whatever was added
     * before the failure.
     */
    private String buildActionsJson(String taskName, RlAirPurifierTimer timer) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("time", timer.getTime());
            object.put("dps", buildTimerDps(taskName, timer));
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned text is the object itself, so the actions string holds one object rather
        // than an array.
        return object.toString();
    }

    /**
     * Ignores a null callback. A duplicate-request error is reported two seconds later on the
     * Android main thread; any other error is reported at once on the calling thread.
     */
    private void reportTimerError(String errCode, String errMsg, IResultCallback resultCallback) {
        if (resultCallback == null) return;
        if (TextUtils.equals("AJAX_BROWSE_UUID_REPEAT", errCode)) {
            // 重复请求错误时延迟两秒回调
            Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            v -> resultCallback.onFailure(errCode, errMsg)
                    );
        } else resultCallback.onFailure(errCode, errMsg);
    }


    /**
     * Returns null when the task has no timer list; otherwise returns one group per distinct
     * remark. A timer that throws while parsing is skipped, so the remaining timers are still
     * grouped.
     */
    private ArrayList<RlAirPurifierTimerGroup> convertTaskToGroups(TimerTask result) {
        LogUtil.e("getTimer task succ, " + GsonUtil.toJson(result), LogPath.tuyaDir);
        if (result.getTimerList() == null) return null;
        ArrayList<RlAirPurifierTimerGroup> timerGroups = new ArrayList<>();
        // Each timer is parsed inside its own try block, so a short or malformed 106 string
        // affects only that timer.
        for (int i = 0; i < result.getTimerList().size(); i++) {
            try {
                RlAirPurifierTimer timer = new RlAirPurifierTimer();
                Timer timerItem = result.getTimerList().get(i);
                timer.setAppPush(timerItem.isAppPush());
                timer.setDate(timerItem.getDate());
                timer.setLoops(timerItem.getLoops());
                timer.setRemark(timerItem.getRemark());
                timer.setEnable(timerItem.isOpen());
                timer.setTime(timerItem.getTime());
                timer.setTimerId(timerItem.getTimerId());
                // 开关+档位+童锁+紫外灯+交互灯光+屏幕灯光+蜂鸣器+自定义挡位
                String raw = getJsonValueOrDefault(timerItem.getValue(), "106", "10111119");
                // Positions follow the layout written by buildTimerDps: index 0 is power and
                // indexes 2 to 6 are the flags, each true only for the character '1'.
                timer.setTrunOnOff(raw.charAt(0) == '1');
                timer.childLock = raw.charAt(2) == '1';
                timer.uv = raw.charAt(3) == '1';
                timer.buttonLight = raw.charAt(4) == '1';
                timer.screenLight = raw.charAt(5) == '1';
                timer.beep = raw.charAt(6) == '1';
                // Reads one digit and adds 1, the inverse of the minus 1 applied in buildTimerDps.
                timer.customValue = Integer.valueOf(raw.substring(7, 8)) + 1;
                // Inverse of the mode codes: '1' to '3' give levelMode 0 with that level, '4'
                // gives 3, '5' gives 2, and '0' or any other character gives levelMode 1. Example:
                // "12101102" gives levelMode 0 with levelValue 2.
                switch (raw.charAt(1)) {
                    case '1' -> {
                        timer.levelMode = 0;
                        timer.levelValue = 1;
                    }
                    case '2' -> {
                        timer.levelMode = 0;
                        timer.levelValue = 2;
                    }
                    case '3' -> {
                        timer.levelMode = 0;
                        timer.levelValue = 3;
                    }
                    case '4' -> timer.levelMode = 3;
                    case '5' -> timer.levelMode = 2;
                    default -> timer.levelMode = 1;
                }
                // Timers that share a remark form one group; a powered-on timer fills the open
                // slot and a powered-off one fills the close slot. A later timer with the same
                // remark and power state replaces the earlier one.
                RlAirPurifierTimerGroup lightTimerGroup = findOrCreateGroup(timerGroups, timer.getRemark());
                if (timer.isTrunOnOff()) {
                    lightTimerGroup.setOpenTimer(timer);
                } else {
                    lightTimerGroup.setCloseTimer(timer);
                }
                LogUtil.e("getTimer cast " + timer.toString(), LogPath.tuyaDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timerGroups;
    }

    /**
     * Linear search by group id equal to the remark. TextUtils.equals treats two nulls as equal,
     * so timers without a remark share one group.
     */
    private RlAirPurifierTimerGroup findOrCreateGroup(ArrayList<RlAirPurifierTimerGroup> timerGroups, String remark) {
        for (RlAirPurifierTimerGroup g : timerGroups) {
            if (TextUtils.equals(g.getTimerGroupId(), remark))
                return g;
        }
        RlAirPurifierTimerGroup lightTimerGroup = new RlAirPurifierTimerGroup();
        lightTimerGroup.setTimerGroupId(remark);
        timerGroups.add(lightTimerGroup);
        return lightTimerGroup;
    }

    /**
     * Looks up the SDK device bean by the device's MAC in FamilyManager and returns its SDK id, or
     * null when no bean is known.
     */
    private String getDeviceId(Device device) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) return null;
        else return deviceBean.getDevId();
    }
}
