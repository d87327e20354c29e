/*
 * Maps ARouter's DegradeService interface name to RouteDegradeService, so a lookup of that service
 * by type resolves to this provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.link.arouter.RouteDegradeService;

import java.util.Map;

public class ARouter$$Providers$$dynamic implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The path's first segment matches the group "dynamic"; the priority is -1 and the extra
        // is Integer.MIN_VALUE.
        providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, RouteDegradeService.class, "/dynamic/feature_degrade_service", "dynamic", null, -1, -2147483648));
    }
}
