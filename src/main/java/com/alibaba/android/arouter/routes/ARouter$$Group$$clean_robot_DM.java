/*
 * Registers one provider route for the clean_robot_DM group, resolving to CleanRobotManager, into
 * the atlas ARouter fills when the group loads.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager;

import java.util.Map;

public class ARouter$$Group$$clean_robot_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the other "_DM" groups, the key is mixed case and the stored path and group are
    // lowercase.
    atlas.put("/clean_robot_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, CleanRobotManager.class, "/clean_robot_dm/devicemanager", "clean_robot_dm", null, -1, Integer.MIN_VALUE));
  }
}
