/*
 * Registers the region group's only route, a provider backed by RegionHelperImpl, under a path
 * whose last segment is in capitals.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.link.arouter.region.RegionHelperImpl;

import java.util.Map;

public class ARouter$$Group$$region implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path matching is case-sensitive by string key, so callers must use "REGION_HELPER" exactly.
    atlas.put("/region/REGION_HELPER", RouteMeta.build(RouteType.PROVIDER, RegionHelperImpl.class, "/region/REGION_HELPER", "region", null, -1, Integer.MIN_VALUE));
  }
}
