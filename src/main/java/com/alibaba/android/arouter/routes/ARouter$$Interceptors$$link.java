/*
 * Registers RouterInterceptor with ARouter at the lowest priority used among the interceptor
 * groups here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.lanmenix.link.arouter.RouterInterceptor;

import java.util.Map;

/**
 * A second interceptor given priority 1 would compete for the same key in the router's interceptor
 * map.
 */
public class ARouter$$Interceptors$$link implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Priority 1 (free): device-type redirects run before the other interceptors.
    interceptors.put(1, RouterInterceptor.class);
  }
}
