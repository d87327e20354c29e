/*
 * Registers one provider route, the clean-robot device delegate, under
 * "/tuya_SMART_CLEAN_ROBOT/DEVICE_DELEGATE".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.cleanRobot.TuyaAIotCleanRobotManagerImpl;

import java.util.Map;

public class ARouter$$Group$$tuya_SMART_CLEAN_ROBOT implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the delegate is registered. Unlike the lamp or outlet groups, this group has no
    // "_timer" key.
    atlas.put("/tuya_SMART_CLEAN_ROBOT/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaAIotCleanRobotManagerImpl.class, "/tuya_smart_clean_robot/device_delegate", "tuya_smart_clean_robot", null, -1, -2147483648));
  }
}
