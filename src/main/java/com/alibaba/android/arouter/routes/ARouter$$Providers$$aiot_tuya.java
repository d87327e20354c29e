/*
 * Lists TuyaAIotManagerImpl in ARouter's provider index under its own class name, not under an
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.aiot.vendor.tuya.TuyaAIotManagerImpl;

import java.util.Map;

public class ARouter$$Providers$$aiot_tuya implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Because the key is the implementation's class name, a lookup by service type finds it
        // only when callers ask for this class itself.
        providers.put("com.lanmenix.aiot.vendor.tuya.TuyaAIotManagerImpl", RouteMeta.build(RouteType.PROVIDER, TuyaAIotManagerImpl.class, "/aiot_tuya/vendor", "aiot_tuya", null, -1, -2147483648));
    }
}
