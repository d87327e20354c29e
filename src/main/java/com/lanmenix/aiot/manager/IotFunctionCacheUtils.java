/*
 * Process-wide cache of the last integer value seen for each device function, keyed by MAC,
 * underscore and function name enum; cacheFunction writes, isFunctionCached compares and
 * clearDeviceCache drops a device's entries.
 */
package com.lanmenix.aiot.manager;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.remotecontroller.IotFunction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IotFunctionCacheUtils {

    private static volatile IotFunctionCacheUtils instance;
    private Map<String, Integer> functionValueCache = new HashMap<>();

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the inner
     * null check stops two threads from each creating one.
     */
    public static IotFunctionCacheUtils getInstance() {
        if (instance == null) {
            synchronized (IotFunctionCacheUtils.class) {
                if (instance == null) {
                    instance = new IotFunctionCacheUtils();
                }
            }
        }
        return instance;
    }

    private IotFunctionCacheUtils() {
    }

    /**
     * true only if an entry exists and equals the current value. Example: cached 3 with current 3
     * gives true, current 5 gives false, and never cached gives false.
     */
    public boolean isFunctionCached(Device device, IotFunction function) {
        String key = device.getMac() + "_" + function.getFunctionNameEnum();
        if (functionValueCache.containsKey(key)) {
            int cachedValue = functionValueCache.get(key);
            return function.getCurrentValue() == cachedValue;
        }
        return false;
    }

    public void clearDeviceCache(Device device) {
        // Removal goes through the iterator, so the key set can shrink while it is walked without
        // a ConcurrentModificationException.
        Iterator<String> iterator = functionValueCache.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.startsWith(device.getMac())) {
                iterator.remove();
            }
        }
    }

    public void cacheFunctions(Device device, List<IotFunction> functions) {
        for (IotFunction function : functions) {
            cacheFunction(device, function);
        }
    }

    public void cacheFunction(Device device, IotFunction function) {
        String key = device.getMac() + "_" + function.getFunctionNameEnum();
        functionValueCache.put(key, function.getCurrentValue());
    }
}
