/*
 * Maps device or vendor names to the fully qualified name of an outlet implementation class,
 * filled once in a static block; all three keys name the same class.
 */
package com.lanmenix.aiot.manager.outlet;

import com.lanmenix.aiot.contract.outlet.IOutletContract;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class OutletManagerFactory {
    private static final Class<?> thisClass = OutletManagerFactory.class;

    private static Map<String, String> vendorImplNames = new HashMap<>();

    private static Map<String, IOutletContract> managerCache = new HashMap<>();

    static {
        vendorImplNames.put("realme Smart Plug",
                "com.lanmenix.aiot.vendor.tuya" + ".outlet.TuyaOutletManagerImpl");
        vendorImplNames.put("realme-plug-SL",
                "com.lanmenix.aiot.vendor.tuya" + ".outlet.TuyaOutletManagerImpl");
        vendorImplNames.put("tuya", "com.lanmenix.aiot.vendor.tuya" + ".outlet.TuyaOutletManagerImpl");
    }
}
