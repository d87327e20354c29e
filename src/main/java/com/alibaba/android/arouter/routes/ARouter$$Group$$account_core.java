/*
 * Adds the account_core group's only route, a provider backed by StorageProvider, to the atlas
 * ARouter fills when this group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.platform.usercenter.ac.storage.provider.StorageProvider;

import java.util.Map;

public class ARouter$$Group$$account_core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null argument gives no parameter types; the priority is -1 and the extra is
    // Integer.MIN_VALUE, the same values the account_core provider entry stores.
    atlas.put("/account_core/account_base_main", RouteMeta.build(RouteType.PROVIDER, StorageProvider.class, "/account_core/account_base_main", "account_core", null, -1, Integer.MIN_VALUE));
  }
}
