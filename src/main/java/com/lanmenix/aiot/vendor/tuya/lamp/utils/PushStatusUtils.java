/*
 * Keeps static per-MAC lists of status callbacks and delivers connection-status changes to them on
 * the main thread. addCallback registers a listener under the device's MAC and skips objects that
 * are not IStatusCallback, nulls and duplicates. notifyStatus posts dispatchStatus to the main
 * looper, which builds a Device from the bean's MAC and calls each listener registered for that
 * MAC. The map is shared by every caller of this class.
 */
package com.lanmenix.aiot.vendor.tuya.lamp.utils;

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

    private static final Class<?> tag = PushStatusUtils.class;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by device MAC; each list holds distinct listeners in registration order.
     */
    private static Map<String, List<IStatusCallback>> callbacks = new HashMap<>();

    public static <T> void addCallback(Device device, T callback) {
        if (callback instanceof IStatusCallback) {
            putCallback(callbacks, device, (IStatusCallback) callback);
        }
    }

    /**
     * The parameter named timestamp is the item being added; the list for a MAC is created on its
     * first registration.
     */
    private static <T> void putCallback(Map<String, List<T>> callbacks, Device device, T timestamp) {
        if (timestamp == null) {
            return;
        }

        List<T> list = callbacks.get(device.getMac());
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(device.getMac(), list);
        }
        if (!list.contains(timestamp)) {
            list.add(timestamp);
        }
    }

    public static void notifyStatus(DeviceBean device, ConnectStatus status) {
        mainHandler.post(() -> dispatchStatus(device, status));
    }

    private static void dispatchStatus(DeviceBean device, ConnectStatus status) {
        // Returns before building a Device when nothing at all is registered.
        if(callbacks.isEmpty()){
            return;
        }

        Device notifyDevice = new Device(device.getMac());
        forEachCallback(callbacks, device.getMac(), (callback) -> {
            invokeCallback(notifyDevice, status, callback);
        });
    }

    private static void invokeCallback(Device device, ConnectStatus status, IStatusCallback callback) {
        callback.onStatusChanged(device, status);
    }

    private static <T> void forEachCallback(Map<String, List<T>> callbacks, String mac, Consumer<T> consumer) {
        List<T> callbackList = callbacks.get(mac);
        if (callbackList != null) {
            // Iterates over a copy, so a callback that registers another listener during dispatch
            // does not change the list being looped over.
            for (T callback : new ArrayList<>(callbackList)) {
                consumer.accept(callback);
            }
        }
    }

}
