/*
 * Fills the points group's atlas with a single provider route that resolves to PointsProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.link.arouter.PointsProvider;

import java.util.Map;

public class ARouter$$Group$$points implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No provider-index entry for PointsProvider appears here, so it is reached through this path.
    atlas.put("/points/provider", RouteMeta.build(RouteType.PROVIDER, PointsProvider.class, "/points/provider", "points", null, -1, Integer.MIN_VALUE));
  }
}
