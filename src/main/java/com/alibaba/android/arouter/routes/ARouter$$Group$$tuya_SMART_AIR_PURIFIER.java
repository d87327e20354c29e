/*
 * Adds two provider routes for the tuya_SMART_AIR_PURIFIER group: a device delegate and a timer
 * manager. Each uses priority -1, extra Integer.MIN_VALUE and a lower-cased copy of its key as the
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.airpurifier.TuyaAIotAirPurifierManagerImpl;
import com.lanmenix.aiot.vendor.tuya.airpurifier.TuyaAirPurifierTimerManager;

import java.util.Map;

public class ARouter$$Group$$tuya_SMART_AIR_PURIFIER implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tuya_SMART_AIR_PURIFIER/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaAIotAirPurifierManagerImpl.class, "/tuya_smart_air_purifier/device_delegate", "tuya_smart_air_purifier", null, -1, -2147483648));
    // As in the other tuya groups with timers, the timer key is the delegate key followed by
    // "_timer".
    atlas.put("/tuya_SMART_AIR_PURIFIER/DEVICE_DELEGATE_timer", RouteMeta.build(RouteType.PROVIDER, TuyaAirPurifierTimerManager.class, "/tuya_smart_air_purifier/device_delegate_timer", "tuya_smart_air_purifier", null, -1, -2147483648));
  }
}
