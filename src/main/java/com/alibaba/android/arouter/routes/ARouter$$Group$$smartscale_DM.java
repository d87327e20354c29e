/*
 * Adds a single provider route so that "/smartscale_DM/deviceManager" resolves to
 * SmartScaleDeviceManager.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.iot.smartscale.manager.SmartScaleDeviceManager;

import java.util.Map;

public class ARouter$$Group$$smartscale_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The PROVIDER type marks the target as a service object fetched by path, not a screen to
    // open. Path and group are stored lower-case.
    atlas.put("/smartscale_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, SmartScaleDeviceManager.class, "/smartscale_dm/devicemanager", "smartscale_dm", null, -1, -2147483648));
  }
}
