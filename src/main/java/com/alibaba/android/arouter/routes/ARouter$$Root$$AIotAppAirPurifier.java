/*
 * Registers the route group air_purifier, mapping the group name to the class the router uses to
 * load that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$AIotAppAirPurifier implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("air_purifier", ARouter$$Group$$air_purifier.class);
    }
}
