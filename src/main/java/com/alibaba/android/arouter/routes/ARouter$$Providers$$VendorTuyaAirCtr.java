/*
 * Registers a single provider entry, keyed by the IAirconTimerManager type name, in the map the
 * router passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.aiot.vendor.tuya.accontrol.TuyaAirconDeviceTimerManager;

import java.util.Map;

public class ARouter$$Providers$$VendorTuyaAirCtr implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The path /tuya_AIR_CONDITIONER_CONTROL/DEVICE_DELEGATE_timer begins with the group name
        // given next, as every path in these tables begins with its group.
        providers.put("com.lanmenix.aiot.contract.accontroller.IAirconTimerManager", RouteMeta.build(RouteType.PROVIDER, TuyaAirconDeviceTimerManager.class, "/tuya_AIR_CONDITIONER_CONTROL/DEVICE_DELEGATE_timer", "tuya_AIR_CONDITIONER_CONTROL", null, -1, -2147483648));
    }
}
