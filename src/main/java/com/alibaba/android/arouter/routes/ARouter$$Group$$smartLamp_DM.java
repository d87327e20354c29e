/*
 * Registers one provider route for the smartLamp_DM group, resolving to LampDeviceManager, into
 * the atlas ARouter passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;

import java.util.Map;

public class ARouter$$Group$$smartLamp_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is "/smartLamp_DM/deviceManager" with capitals, but the RouteMeta stores the
    // lowercase "/smartlamp_dm/devicemanager" and group "smartlamp_dm".
    atlas.put("/smartLamp_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, LampDeviceManager.class, "/smartlamp_dm/devicemanager", "smartlamp_dm", null, -1, Integer.MIN_VALUE));
  }
}
