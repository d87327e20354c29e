/*
 * Puts the smartsOutlet_DM group's single provider route, backed by OutletManager, into the atlas
 * loaded for this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.outlet.OutletManager;

import java.util.Map;

public class ARouter$$Group$$smartsOutlet_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals, while the stored path and group are lowercase, as in the other
    // "_DM" groups.
    atlas.put("/smartsOutlet_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, OutletManager.class, "/smartsoutlet_dm/devicemanager", "smartsoutlet_dm", null, -1, Integer.MIN_VALUE));
  }
}
