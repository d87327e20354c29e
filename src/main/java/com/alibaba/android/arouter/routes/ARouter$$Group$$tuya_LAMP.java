/*
 * Registers two provider routes in the tuya_LAMP group: the lamp device delegate and its timer
 * manager, each with a lower-cased path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampDeviceTimerManager;
import com.lanmenix.aiot.vendor.tuya.lamp.TuyaLampManagerImpl;

import java.util.Map;

public class ARouter$$Group$$tuya_LAMP implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tuya_LAMP/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaLampManagerImpl.class, "/tuya_lamp/device_delegate", "tuya_lamp", null, -1, -2147483648));
    // The "_timer" suffix on the delegate key separates the timer manager from the delegate within
    // the same group.
    atlas.put("/tuya_LAMP/DEVICE_DELEGATE_timer", RouteMeta.build(RouteType.PROVIDER, TuyaLampDeviceTimerManager.class, "/tuya_lamp/device_delegate_timer", "tuya_lamp", null, -1, -2147483648));
  }
}
