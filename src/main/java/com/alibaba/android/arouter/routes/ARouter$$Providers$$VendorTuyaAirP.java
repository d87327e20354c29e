/*
 * Registers a single provider entry, keyed by the IAirPurifierTimerManager type name, in the map
 * the router passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.aiot.vendor.tuya.airpurifier.TuyaAirPurifierTimerManager;

import java.util.Map;

public class ARouter$$Providers$$VendorTuyaAirP implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The group tuya_SMART_AIR_PURIFIER matches the first segment of the path before it, and
        // the null argument leaves no parameter type map for this route.
        providers.put("com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager", RouteMeta.build(RouteType.PROVIDER, TuyaAirPurifierTimerManager.class, "/tuya_SMART_AIR_PURIFIER/DEVICE_DELEGATE_timer", "tuya_SMART_AIR_PURIFIER", null, -1, -2147483648));
    }
}
