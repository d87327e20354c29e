/*
 * Adds the camera device delegate and its timer manager as two provider routes in the tuya_CAMERA
 * group, stored with lower-cased paths and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraManagerImpl;
import com.lanmenix.aiot.vendor.tuya.camera.TuyaCameraTimerManager;

import java.util.Map;

public class ARouter$$Group$$tuya_CAMERA implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tuya_CAMERA/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaCameraManagerImpl.class, "/tuya_camera/device_delegate", "tuya_camera", null, -1, -2147483648));
    // The key is the delegate key plus "_timer", so both providers stay in one group and are
    // loaded together.
    atlas.put("/tuya_CAMERA/DEVICE_DELEGATE_timer", RouteMeta.build(RouteType.PROVIDER, TuyaCameraTimerManager.class, "/tuya_camera/device_delegate_timer", "tuya_camera", null, -1, -2147483648));
  }
}
