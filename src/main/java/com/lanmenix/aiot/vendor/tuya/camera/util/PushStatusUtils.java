/*
 * Keeps a static registry of connection status callbacks keyed by device MAC and delivers status
 * changes to them on the main thread. registerStatusCallback adds a listener to its device's list,
 * and notifyConnectStatus posts a task that wraps the MAC in a new Device and calls each callback
 * registered under that MAC, in registration order.
 */
package com.lanmenix.aiot.vendor.tuya.camera.util;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushStatusUtils {
    private static final Class<?> clazz = PushStatusUtils.class;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a device MAC to its listeners; each list keeps registration order and holds a listener
     * at most once.
     */
    private static Map<String, List<IStatusCallback>> callbacks = new HashMap<>();

    public static <T> void registerStatusCallback(Device device, T listener) {
        // Listeners that are not IStatusCallback, including null, are silently ignored.
        if (listener instanceof IStatusCallback) {
            addCallbackToMap(callbacks, device, (IStatusCallback) listener);
        }
    }

    private static <T> void addCallbackToMap(Map<String, List<T>> map, Device device, T listener) {
        if (listener != null) {
            List<T> list = map.get(device.getMac());
            if (list == null) {
                list = new ArrayList<>();
                map.put(device.getMac(), list);
            }
            // Duplicates are detected with equals, so registering the same listener twice has no
            // effect.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * 发送设备连接状态改变消息
     */
    public static void notifyConnectStatus(DeviceBean dev, ConnectStatus connectStatus) {
        // Posting moves every callback onto the main looper, whatever thread calls this; dev is
        // used later inside the task, so it must not be null.
        mainHandler.post(() -> dispatchConnectStatus(dev, connectStatus));
    }

    private static void dispatchConnectStatus(DeviceBean dev, ConnectStatus connectStatus) {
        // Skips building a Device when nothing at all is registered.
        if (!callbacks.isEmpty()) {
            Device device = new Device(dev.getMac());
            forEachCallback(callbacks, dev.getMac(), (IStatusCallback cb) -> invokeStatusCallback(device, connectStatus, cb));
        }
    }

    private static void invokeStatusCallback(Device device, ConnectStatus connectStatus, IStatusCallback cb) {
        cb.onStatusChanged(device, connectStatus);
    }

    private static <T> void forEachCallback(Map<String, List<T>> map, String deviceId, Consumer<T> fn) {
        List<T> listeners = map.get(deviceId);
        // A MAC with no registered listeners is a no-op.
        if (listeners != null) {
            for (T t : listeners) {
                fn.accept(t);
            }
        }
    }
}
