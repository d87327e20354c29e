/*
 * Adds ScaleNeoRouterInterceptor to the router's interceptor map, keyed by its priority value 5.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.lanmenix.iot.scaleneo.ScaleNeoRouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$AIotAppScaleNeo implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // The integer key is the priority. Keys 3, 5 and 7 across the interceptor groups keep the
    // three entries distinct.
    interceptors.put(5, ScaleNeoRouterInterceptor.class);
  }
}
