package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.lanmenix.dynamic.base.arouter.FeatureRouteInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$dynamic implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Priority 9 (free), the last: it may continue a postcard twice, which only ends the chain.
    interceptors.put(9, FeatureRouteInterceptor.class);
  }
}
