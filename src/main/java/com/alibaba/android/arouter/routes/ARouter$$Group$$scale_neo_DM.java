/*
 * Adds the scale_neo_DM group's single provider route, backed by AIotScaleNeoManager, to the atlas
 * ARouter fills for this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.scaleneo.AIotScaleNeoManager;

import java.util.Map;

public class ARouter$$Group$$scale_neo_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps "scale_neo_DM" in mixed case, while the RouteMeta's path and group are
    // lowercase; the key is what lookups match.
    atlas.put("/scale_neo_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, AIotScaleNeoManager.class, "/scale_neo_dm/devicemanager", "scale_neo_dm", null, -1, Integer.MIN_VALUE));
  }
}
