/*
 * Maps device model and Bluetooth names to the fully qualified name of an implementation class;
 * both entries here point to the same class.
 */
package com.lanmenix.iot.smartscale.manager;

import java.util.HashMap;
import java.util.Map;

public class SmartScaleDeviceManagerFactory {


    private static final Class<?> selfClass = SmartScaleDeviceManagerFactory.class;
    private static Map<String, String> deviceImplClassNames = new HashMap<>();

    static {
        deviceImplClassNames.put("LS213-B1", "com.lanmenix.iot.devicemanager.device.impl.SmartScaleDeviceManagerImpl");
        deviceImplClassNames.put("realme Smart Scale", "com.lanmenix.iot.devicemanager.device.impl.SmartScaleDeviceManagerImpl");
    }

}
