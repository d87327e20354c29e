/*
 * Registers one provider: a lookup keyed by the IBasePushBean type name resolves to PushCNManager
 * under path /PUSH_MANAGER/PATH in group PUSH_MANAGER.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.push.PushCNManager;

import java.util.Map;

public class ARouter$$Providers$$messagePushCommlib implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Priority -1 and extra Integer.MIN_VALUE match every other entry in these tables.
        providers.put("com.lanmenix.iot.push.pushMode.IBasePushBean", RouteMeta.build(RouteType.PROVIDER, PushCNManager.class, "/PUSH_MANAGER/PATH", "PUSH_MANAGER", null, -1, -2147483648));
    }
}
