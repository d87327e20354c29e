/*
 * Adds the link_account group's one provider route, backed by RouterAccountManager, to the atlas
 * ARouter passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.iot.account.RouterAccountManager;

import java.util.Map;

public class ARouter$$Group$$link_account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path are identical, and the provider index keys this class by its own
    // class name.
    atlas.put("/link_account/manager", RouteMeta.build(RouteType.PROVIDER, RouterAccountManager.class, "/link_account/manager", "link_account", null, -1, Integer.MIN_VALUE));
  }
}
