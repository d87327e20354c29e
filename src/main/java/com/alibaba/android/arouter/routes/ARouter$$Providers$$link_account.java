/*
 * Registers RouterAccountManager in ARouter's provider index, keyed by its own class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.account.RouterAccountManager;

import java.util.Map;

public class ARouter$$Providers$$link_account implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The extra value -2147483648 is Integer.MIN_VALUE, matching the link_account group route
        // for the same class and path.
        providers.put("com.lanmenix.iot.account.RouterAccountManager", RouteMeta.build(RouteType.PROVIDER, RouterAccountManager.class, "/link_account/manager", "link_account", null, -1, -2147483648));
    }
}
