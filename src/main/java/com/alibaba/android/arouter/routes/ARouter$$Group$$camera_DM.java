/*
 * Adds the camera_DM group's single provider route, backed by CameraManager, to the atlas ARouter
 * passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.manager.camera.CameraManager;

import java.util.Map;

public class ARouter$$Group$$camera_DM implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps "camera_DM" as written, while the RouteMeta carries the lowercase path and
    // group "camera_dm"; lookups go through the key.
    atlas.put("/camera_DM/deviceManager", RouteMeta.build(RouteType.PROVIDER, CameraManager.class, "/camera_dm/devicemanager", "camera_dm", null, -1, Integer.MIN_VALUE));
  }
}
