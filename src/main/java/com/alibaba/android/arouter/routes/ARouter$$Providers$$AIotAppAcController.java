package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Registers no providers: loadInto leaves the map it receives unchanged, so nothing is added to
 * the provider index.
 */
public class ARouter$$Providers$$AIotAppAcController implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
