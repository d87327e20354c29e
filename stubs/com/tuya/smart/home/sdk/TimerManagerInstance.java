// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Device timers by device and task name; also the timer service of {@code TuyaHomeSdk.getTimerInstance()}. */
public class TimerManagerInstance {
    private final Map<String, TimerTask> tasks = new HashMap<>();
    private long nextId;

    private TimerTask task(String taskName, String devId) {
        String key = devId + "/" + taskName;
        TimerTask task = tasks.get(key);
        if (task == null) {
            task = new TimerTask();
            task.getTimerTaskStatus().setTimerName(taskName);
            tasks.put(key, task);
        }
        return task;
    }

    private static Timer find(TimerTask task, String timerId) {
        for (Timer timer : task.getTimerList()) {
            if (timer.getTimerId().equals(timerId)) {
                return timer;
            }
        }
        return null;
    }

    public void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        TimerTask copy;
        synchronized (this) {
            TimerTask task = task(taskName, devId);
            copy = new TimerTask();
            copy.setTimerTaskStatus(task.getTimerTaskStatus());
            copy.getTimerList().addAll(task.getTimerList());
        }
        callback.onSuccess(copy);
    }

    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
            boolean isAppPush, String remark, IResultStatusCallback callback) {
        Timer timer = new Timer();
        timer.setLoops(loops);
        timer.setTime(time);
        timer.setValue(new JSONObject(dps).toString());
        timer.setAppPush(isAppPush);
        timer.setRemark(remark);
        synchronized (this) {
            timer.setTimerId(String.valueOf(++nextId));
            task(taskName, devId).getTimerList().add(timer);
        }
        callback.onSuccess();
    }

    /** instruct is a JSON array of {"time": "HH:mm", "dps": {...}}; the first entry is used. */
    public void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
            boolean isAppPush, String remark, IResultStatusCallback callback) {
        String time;
        String value;
        try {
            JSONObject first = new JSONArray(instruct).getJSONObject(0);
            time = first.getString("time");
            value = String.valueOf(first.get("dps"));
        } catch (JSONException e) {
            callback.onError("11003", "bad instruct: " + instruct);
            return;
        }
        synchronized (this) {
            Timer timer = timerId == null ? null : find(task(taskName, devId), timerId);
            if (timer == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "timer not found: " + timerId);
                return;
            }
            timer.setLoops(loops);
            timer.setTime(time);
            timer.setValue(value);
            timer.setAppPush(isAppPush);
            timer.setRemark(remark);
        }
        callback.onSuccess();
    }

    public void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean isOpen,
            IResultStatusCallback callback) {
        synchronized (this) {
            Timer timer = find(task(taskName, devId), timerId);
            if (timer == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "timer not found: " + timerId);
                return;
            }
            timer.setOpen(isOpen);
        }
        callback.onSuccess();
    }

    public void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        synchronized (this) {
            Timer timer = find(task(taskName, devId), timerId);
            if (timer == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "timer not found: " + timerId);
                return;
            }
            task(taskName, devId).getTimerList().remove(timer);
        }
        callback.onSuccess();
    }

    // The timer service (TuyaHomeSdk.getTimerInstance()): the same timers, by builder.

    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<TimerTask> callback) {
        // The type argument is ignored in this stub, so timers of a group and of a device with the
        // same id and task name share one list, whereas the real SDK uses it to choose device
        // timers or group timers.
        TimerTask copy;
        synchronized (this) {
            TimerTask task = task(taskName, devId);
            copy = new TimerTask();
            copy.setTimerTaskStatus(task.getTimerTaskStatus());
            copy.getTimerList().addAll(task.getTimerList());
        }
        callback.onSuccess(copy);
    }

    /** The builder's actions is one {"time": "HH:mm", "dps": {...}}. */
    public void addTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        Timer timer = new Timer();
        if (!fill(timer, builder, callback)) {
            return;
        }
        synchronized (this) {
            timer.setTimerId(String.valueOf(++nextId));
            task(builder.getTaskName(), builder.getDevId()).getTimerList().add(timer);
        }
        callback.onSuccess();
    }

    public void updateTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        synchronized (this) {
            Timer timer = builder.getTimerId() == null ? null
                    : find(task(builder.getTaskName(), builder.getDevId()), String.valueOf(builder.getTimerId()));
            if (timer == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "timer not found: " + builder.getTimerId());
                return;
            }
            if (!fill(timer, builder, callback)) {
                return;
            }
        }
        callback.onSuccess();
    }

    private static boolean fill(Timer timer, TuyaTimerBuilder builder, IResultCallback callback) {
        try {
            JSONObject action = new JSONObject(builder.getActions());
            timer.setTime(action.getString("time"));
            timer.setValue(String.valueOf(action.get("dps")));
        } catch (JSONException | NullPointerException e) {
            callback.onError("11003", "bad actions: " + builder.getActions());
            return false;
        }
        timer.setLoops(builder.getLoops());
        timer.setRemark(builder.getAliasName());
        timer.setAppPush(builder.isAppPush());
        timer.setOpen(builder.getStatus() == 1);
        return true;
    }

    /** Switches the device's timers of the given ids on or off, or deletes them, whatever their task. */
    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update,
            IResultCallback callback) {
        // The type argument is ignored here too, so only the device id and timer ids pick the
        // timers.
        synchronized (this) {
            List<TimerTask> owners = new ArrayList<>();
            List<Timer> timers = new ArrayList<>();
            for (String timerId : timerIds) {
                Timer timer = null;
                for (Map.Entry<String, TimerTask> entry : tasks.entrySet()) {
                    timer = entry.getKey().startsWith(devId + "/") ? find(entry.getValue(), timerId) : null;
                    if (timer != null) {
                        owners.add(entry.getValue());
                        break;
                    }
                }
                if (timer == null) {
                    callback.onError(TuyaHomeSdk.NOT_FOUND, "timer not found: " + timerId);
                    return;
                }
                timers.add(timer);
            }
            for (int i = 0; i < timers.size(); i++) {
                if (update == TimerUpdateEnum.DELETE) {
                    owners.get(i).getTimerList().remove(timers.get(i));
                } else {
                    timers.get(i).setOpen(update == TimerUpdateEnum.OPEN);
                }
            }
        }
        callback.onSuccess();
    }
}
