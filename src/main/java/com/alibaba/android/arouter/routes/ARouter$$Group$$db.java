/*
 * Puts the db group's only route into the atlas: a provider backed by
 * MultiProcessDBDataHandlerHelper at "/db/datahandler".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataHandlerHelper;

import java.util.Map;

public class ARouter$$Group$$db implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The same class is also listed in the provider index under the shared IBgProcessDataHandler
    // key, so this path is the only entry unique to it.
    atlas.put("/db/datahandler", RouteMeta.build(RouteType.PROVIDER, MultiProcessDBDataHandlerHelper.class, "/db/datahandler", "db", null, -1, Integer.MIN_VALUE));
  }
}
