/*
 * Adds MultiProcessDBDataHandlerHelper to ARouter's provider index under the IBgProcessDataHandler
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataHandlerHelper;

import java.util.Map;

public class ARouter$$Providers$$db implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The stats provider group puts a different class under this same key, so whichever group
        // loads later replaces the other in the map.
        providers.put("com.lanmenix.iot.common.bgprocess.IBgProcessDataHandler", RouteMeta.build(RouteType.PROVIDER, MultiProcessDBDataHandlerHelper.class, "/db/datahandler", "db", null, -1, -2147483648));
    }
}
