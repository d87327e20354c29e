/*
 * Adds one activity route to the router's table: the key "/smartsOutlet/HOME" leads to
 * OutletMainActivity in group "smartsoutlet".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.iot.outlet.activity.main.OutletMainActivity;

import java.util.Map;

public class ARouter$$Group$$smartsOutlet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case while the stored path and group are lower-case, so a lookup
    // must use the key exactly as written.
    atlas.put("/smartsOutlet/HOME", RouteMeta.build(RouteType.ACTIVITY, OutletMainActivity.class, "/smartsoutlet/home", "smartsoutlet", null, -1, -2147483648));
  }
}
