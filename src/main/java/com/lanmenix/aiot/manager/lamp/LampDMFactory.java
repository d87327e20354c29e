/*
 * Keeps a deprecated static table, built once at class load, that maps five device-name strings to
 * a single lamp implementation class name; the contracts map starts empty and nothing here fills
 * it.
 */
package com.lanmenix.aiot.manager.lamp;

import com.lanmenix.aiot.contract.lamp.ILampContract;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LampDMFactory {
    private static Map<String, String> classNames = new HashMap<>();
    private static Map<String, ILampContract> contracts = new HashMap<>();

    static {
        classNames.put("realme-light-SL-6607", "com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl");
        classNames.put("realme Lamp", "com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl");
        classNames.put("realme-light-SL", "com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl");
        classNames.put("realme-light-SL-", "com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl");
        classNames.put("realme LED Smart Bulb", "com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl");
    }
}
