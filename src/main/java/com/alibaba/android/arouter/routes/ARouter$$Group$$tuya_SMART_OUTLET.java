/*
 * Adds the outlet device delegate and its timer manager as two provider routes in the
 * tuya_SMART_OUTLET group. Both entries have lower-cased paths and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.outlet.TuyaOutletDeviceTimerManager;
import com.lanmenix.aiot.vendor.tuya.outlet.TuyaOutletManagerImpl;

import java.util.Map;

public class ARouter$$Group$$tuya_SMART_OUTLET implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tuya_SMART_OUTLET/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaOutletManagerImpl.class, "/tuya_smart_outlet/device_delegate", "tuya_smart_outlet", null, -1, -2147483648));
    // The key differs from the delegate key only by the "_timer" suffix. Both entries share one
    // group, so they load in the same call.
    atlas.put("/tuya_SMART_OUTLET/DEVICE_DELEGATE_timer", RouteMeta.build(RouteType.PROVIDER, TuyaOutletDeviceTimerManager.class, "/tuya_smart_outlet/device_delegate_timer", "tuya_smart_outlet", null, -1, -2147483648));
  }
}
