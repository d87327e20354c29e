/*
 * Adds two provider routes for the tuya_AIR_CONDITIONER_CONTROL group: a device delegate and its
 * timer manager, each under its own key. Both store a lower-cased path, the same group, priority
 * -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.accontrol.TuyaAirConditionerControlManagerImpl;
import com.lanmenix.aiot.vendor.tuya.accontrol.TuyaAirconDeviceTimerManager;

import java.util.Map;

public class ARouter$$Group$$tuya_AIR_CONDITIONER_CONTROL implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tuya_AIR_CONDITIONER_CONTROL/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaAirConditionerControlManagerImpl.class, "/tuya_air_conditioner_control/device_delegate", "tuya_air_conditioner_control", null, -1, -2147483648));
    // The timer key is the delegate key with "_timer" appended, the same pairing used by the other
    // tuya groups that register a timer.
    atlas.put("/tuya_AIR_CONDITIONER_CONTROL/DEVICE_DELEGATE_timer", RouteMeta.build(RouteType.PROVIDER, TuyaAirconDeviceTimerManager.class, "/tuya_air_conditioner_control/device_delegate_timer", "tuya_air_conditioner_control", null, -1, -2147483648));
  }
}
