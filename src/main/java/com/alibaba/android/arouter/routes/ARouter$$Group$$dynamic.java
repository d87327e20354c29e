/*
 * Registers the dynamic group's single route, a provider backed by RouteDegradeService, into the
 * atlas ARouter loads for this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.link.arouter.RouteDegradeService;

import java.util.Map;

public class ARouter$$Group$$dynamic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path here is the same one the DegradeService provider entry stores, so both lookups lead
    // to the same RouteMeta.
    atlas.put("/dynamic/feature_degrade_service", RouteMeta.build(RouteType.PROVIDER, RouteDegradeService.class, "/dynamic/feature_degrade_service", "dynamic", null, -1, Integer.MIN_VALUE));
  }
}
