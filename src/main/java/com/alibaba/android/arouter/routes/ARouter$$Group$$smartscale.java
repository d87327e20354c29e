/*
 * Fills the router's route table with the three activity routes of the smartscale group, one put
 * per key. Each entry stores a lower-cased path, the group "smartscale", priority -1 and extra
 * Integer.MIN_VALUE. A later put with a key already present would replace the earlier entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.iot.smartscale.bind.StartBindActivity;
import com.lanmenix.iot.smartscale.devicebind.ui.FictitiousSmartScaleActivity;
import com.lanmenix.iot.smartscale.devicebind.ui.SmartScaleHomeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$smartscale implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this route passes a parameter map. It declares one expected parameter, "bundle", with
    // type code 10. The other two routes pass null and declare none.
    atlas.put("/smartscale/FictitiousSmartScale", RouteMeta.build(RouteType.ACTIVITY, FictitiousSmartScaleActivity.class, "/smartscale/fictitioussmartscale", "smartscale", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, -2147483648));
    atlas.put("/smartscale/HOME", RouteMeta.build(RouteType.ACTIVITY, SmartScaleHomeActivity.class, "/smartscale/home", "smartscale", null, -1, -2147483648));
    atlas.put("/smartscale/INIT", RouteMeta.build(RouteType.ACTIVITY, StartBindActivity.class, "/smartscale/init", "smartscale", null, -1, -2147483648));
  }
}
