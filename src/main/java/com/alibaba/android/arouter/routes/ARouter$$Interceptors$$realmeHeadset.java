/*
 * Adds HeadsetRouteInterceptor to the router's interceptor map under priority key 7.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.lanmenix.iot.headset.arouter.HeadsetRouteInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$realmeHeadset implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Key 7 is the highest of the three interceptor priorities. Two interceptors sharing a key
    // would collide in the map.
    interceptors.put(7, HeadsetRouteInterceptor.class);
  }
}
