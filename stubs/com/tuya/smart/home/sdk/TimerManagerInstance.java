// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Device timers by device and task name. */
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
}
