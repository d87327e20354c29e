/*
 * Registers the air_purifier_DM group's one provider route, AirPurifierManager, when ARouter loads
 * this group into its atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.airpurifier.AirPurifierManager;

import java.util.Map;

public class ARouter$$Group$$air_purifier_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed case "air_purifier_DM", while the path and group inside the
    // RouteMeta are lowercase, so only the key's spelling is used for lookup here.
    atlas.put("/air_purifier_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, AirPurifierManager.class, "/air_purifier_dm/devicemanager", "air_purifier_dm", null, -1, Integer.MIN_VALUE));
  }
}
