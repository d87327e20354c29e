/*
 * Lists MultiProcessStatsDataHandlerHelper in ARouter's provider index under the
 * IBgProcessDataHandler interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.statistics.bgprocess.MultiProcessStatsDataHandlerHelper;

import java.util.Map;

public class ARouter$$Providers$$stats implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The db provider group uses this same key for another class; the later put into the
        // shared map wins.
        providers.put("com.lanmenix.iot.common.bgprocess.IBgProcessDataHandler", RouteMeta.build(RouteType.PROVIDER, MultiProcessStatsDataHandlerHelper.class, "/stats/datahandler", "stats", null, -1, -2147483648));
    }
}
