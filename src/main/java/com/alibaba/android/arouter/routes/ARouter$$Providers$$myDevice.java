/*
 * Registers one provider entry, mapping the IMyDevice type name to the MyDeviceManager class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.mydevice.MyDeviceManager;

import java.util.Map;

public class ARouter$$Providers$$myDevice implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The group myDevice matches the first segment of /myDevice/MY_DEVICE_MANAGER, and the
        // null argument supplies no parameter type map for this route.
        providers.put("com.lanmenix.iot.common.router.mydvice.IMyDevice", RouteMeta.build(RouteType.PROVIDER, MyDeviceManager.class, "/myDevice/MY_DEVICE_MANAGER", "myDevice", null, -1, -2147483648));
    }
}
