/*
 * Maps the group name "ac_controller_DM" to its group class, so ARouter can load that group's
 * routes when a path in it is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$ac_controller_DM implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // This key is mixed case, while the RouteMeta inside the group class records the group as
        // "ac_controller_dm".
        routes.put("ac_controller_DM", ARouter$$Group$$ac_controller_DM.class);
    }
}
