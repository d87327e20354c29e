/*
 * Registers SportRouterInterceptor with ARouter, using its priority as the map key; lower
 * priorities run first.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.lanmenix.link.location.router.SportRouterInterceptor;

import java.util.Map;

/**
 * This interceptor runs after RouterInterceptor at priority 1 and before FeatureRouteInterceptor
 * at priority 9.
 */
public class ARouter$$Interceptors$$lbs implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Priority 4 (free).
    interceptors.put(4, SportRouterInterceptor.class);
  }
}
