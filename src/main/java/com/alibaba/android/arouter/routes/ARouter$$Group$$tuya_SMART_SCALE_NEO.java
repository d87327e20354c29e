/*
 * Registers one provider route, the scale device delegate, in the tuya_SMART_SCALE_NEO group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.aiot.vendor.tuya.scaleneo.TuyaAIotScaleNeoManagerImpl;

import java.util.Map;

public class ARouter$$Group$$tuya_SMART_SCALE_NEO implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No timer entry follows. The stored path and group are lower-cased forms of the key's parts.
    atlas.put("/tuya_SMART_SCALE_NEO/DEVICE_DELEGATE", RouteMeta.build(RouteType.PROVIDER, TuyaAIotScaleNeoManagerImpl.class, "/tuya_smart_scale_neo/device_delegate", "tuya_smart_scale_neo", null, -1, -2147483648));
  }
}
