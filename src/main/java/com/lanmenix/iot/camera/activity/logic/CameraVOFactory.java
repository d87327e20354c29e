/*
 * Hands out one CameraVOProxy per device id from a cache held by a lazily made single factory. A
 * device with an empty id gets a fresh, uncached proxy each time. A cached proxy reloads its
 * stored settings on each later lookup. clearInstance empties the cache and drops the factory, so
 * the next getInstance starts with an empty cache.
 */
package com.lanmenix.iot.camera.activity.logic;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CameraVOFactory {
    private static volatile CameraVOFactory instance;

    private CameraVOFactory() {
    }


    public static CameraVOFactory getInstance() {
        if (instance == null) {
            synchronized (CameraVOFactory.class) {
                if (instance == null) {
                    instance = new CameraVOFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by device id; entries stay until clearInstance.
     */
    private final Map<String, CameraVOProxy> proxyCache = new HashMap();

    public CameraVOProxy getProxy(SmartCameraDevice device) {
        if (TextUtils.isEmpty(device.getDevice().getDeviceId())) {
            LogUtil.debug("CameraVOFactory", "device is empty -> return new OBJ");
            return new CameraVOProxy(device);
        }
        CameraVOProxy proxy = proxyCache.get(device.getDevice().getDeviceId());
        if (proxy == null) {
            proxy = new CameraVOProxy(device);
            proxyCache.put(device.getDevice().getDeviceId(), proxy);
        } else {
            // Rereads stored settings so a reused proxy reflects preferences changed since it was
            // made.
            proxy.loadSettings();
        }
        return proxy;
    }

    public static void clearInstance() {
        if (instance != null) {
            instance.proxyCache.clear();
            instance = null;
        }
    }
}
