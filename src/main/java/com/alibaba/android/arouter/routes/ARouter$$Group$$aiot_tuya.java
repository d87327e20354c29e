/*
 * Fills the aiot_tuya group's atlas with one provider route that resolves to TuyaAIotManagerImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.TuyaAIotManagerImpl;

import java.util.Map;

public class ARouter$$Group$$aiot_tuya implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path matches the key exactly, so a lookup by path or through the provider index finds
    // the same RouteMeta.
    atlas.put("/aiot_tuya/vendor", RouteMeta.build(RouteType.PROVIDER, TuyaAIotManagerImpl.class, "/aiot_tuya/vendor", "aiot_tuya", null, -1, Integer.MIN_VALUE));
  }
}
