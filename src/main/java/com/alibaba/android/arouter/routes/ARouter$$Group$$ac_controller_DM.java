/*
 * Registers the single provider route of the ac_controller_DM group into the atlas that ARouter
 * fills when the group is loaded, pointing it at AirConditionerControlManager.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;

import java.util.Map;

public class ARouter$$Group$$ac_controller_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps "_DM" in capitals, while the path and group stored in the RouteMeta are
    // lowercase; callers look the route up by the key as written here.
    atlas.put("/ac_controller_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, AirConditionerControlManager.class, "/ac_controller_dm/devicemanager", "ac_controller_dm", null, -1, Integer.MIN_VALUE));
  }
}
