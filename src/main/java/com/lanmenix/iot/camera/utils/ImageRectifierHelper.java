/*
 * Keeps one image rectify switch per device in preferences and notifies listeners when it changes.
 * A single lazily created instance holds the application context and a map from device id to that
 * device's set of listeners. setRectifySwitch writes the value and then calls that device's
 * listeners synchronously, and isRectifySwitchOn reads the value back.
 */
package com.lanmenix.iot.camera.utils;

import android.content.Context;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImageRectifierHelper {

    private static volatile ImageRectifierHelper instance;

    private Context context;

    private Map<String , Set<Consumer<Boolean>>> consumersByDevice = new HashMap<>();

    private ImageRectifierHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates one instance, and the context passed by
     * any later call is ignored.
     */
    public static ImageRectifierHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageRectifierHelper.class) {
                if (instance == null) {
                    instance = new ImageRectifierHelper(context);
                }
            }
        }

        return instance;
    }

    public void setRectifySwitch(Device device, boolean isOpen) {
        SPUtils.put( device.getDeviceId() +  "_KEY_IMAGE_RECTIFY_SWITCH", isOpen);
        Set<Consumer<Boolean>> consumers = consumersByDevice.get(device.getDeviceId());
        if (consumers == null){
            return;
        }

        for (Consumer<Boolean> consumer : consumers) {
            consumer.accept(isOpen);
        }
    }

    public boolean isRectifySwitchOn(Device device) {
        // A device whose switch was never set reads as on.
        return (boolean) SPUtils.get(context, device.getDeviceId() + "_KEY_IMAGE_RECTIFY_SWITCH", true);
    }

    public void addSwitchListener(Device device ,androidx.core.util.Consumer<Boolean> consumer) {
        Set<Consumer<Boolean>> consumers = consumersByDevice.get(device.getDeviceId());
        if (consumers == null) {
            // The set is created with the first listener, and a HashSet ignores adding the same
            // consumer twice.
            consumers = new HashSet<>();
            consumersByDevice.put(device.getDeviceId(), consumers);
        }

        consumers.add(consumer);
    }

    public void removeSwitchListener(Device device ,androidx.core.util.Consumer<Boolean> consumer) {
        Set<Consumer<Boolean>> consumers = consumersByDevice.get(device.getDeviceId());
        if (consumers == null){
            return;
        }

        // An empty set stays in the map after its last listener is removed.
        consumers.remove(consumer);
    }


}
