/*
 * Adds RegionHelperImpl to ARouter's provider index under the IRegionHelper interface name, so it
 * is found when a caller asks for that interface.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.link.arouter.region.RegionHelperImpl;

import java.util.Map;

public class ARouter$$Providers$$region implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The path "/region/REGION_HELPER" matches the region group route exactly, including its
        // capitals.
        providers.put("com.lanmenix.iot.common.router.region.IRegionHelper", RouteMeta.build(RouteType.PROVIDER, RegionHelperImpl.class, "/region/REGION_HELPER", "region", null, -1, -2147483648));
    }
}
