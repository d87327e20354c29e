/*
 * Fills the provider index with two scene services. Each is keyed by its fully qualified class
 * name, so it can be found by class, and each carries its own route path in group "smartHome".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.aiot.activity.scene.SceneGeofenceImpl;
import com.lanmenix.aiot.activity.scene.manager.SceneManagerImpl;

import java.util.Map;

public class ARouter$$Providers$$AIotApp implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The map key is the class name, while the path and group in the entry stay mixed-case, unlike
    // the lower-cased paths in the group tables.
    providers.put("com.lanmenix.aiot.activity.scene.SceneGeofenceImpl", RouteMeta.build(RouteType.PROVIDER, SceneGeofenceImpl.class, "/smartHome/SCENE_GEOFENCE_CALLBACK_IMPL", "smartHome", null, -1, -2147483648));
    providers.put("com.lanmenix.aiot.activity.scene.manager.SceneManagerImpl", RouteMeta.build(RouteType.PROVIDER, SceneManagerImpl.class, "/smartHome/SceneManagerImpl", "smartHome", null, -1, -2147483648));
  }
}
