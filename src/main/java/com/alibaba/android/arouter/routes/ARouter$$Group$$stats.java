/*
 * Registers the stats group's only route, a provider backed by MultiProcessStatsDataHandlerHelper,
 * at "/stats/datahandler".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.iot.statistics.bgprocess.MultiProcessStatsDataHandlerHelper;

import java.util.Map;

public class ARouter$$Group$$stats implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider index gives this class the same IBgProcessDataHandler key as the db helper, so
    // this path is the entry that names it alone.
    atlas.put("/stats/datahandler", RouteMeta.build(RouteType.PROVIDER, MultiProcessStatsDataHandlerHelper.class, "/stats/datahandler", "stats", null, -1, Integer.MIN_VALUE));
  }
}
