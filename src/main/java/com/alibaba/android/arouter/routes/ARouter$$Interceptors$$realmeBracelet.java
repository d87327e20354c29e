/*
 * Adds WatchRouterInterceptor to the router's interceptor map under priority key 3.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.lanmenix.iot.bracelet.router.WatchRouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$realmeBracelet implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Key 3 is the lowest of the three interceptor priorities here. Another interceptor using 3
    // would collide with this entry in the map.
    interceptors.put(3, WatchRouterInterceptor.class);
  }
}
