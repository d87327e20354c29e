/*
 * Registers the route group ac_controller, mapping that name to the group class the router uses to
 * fill the group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$AIotAppAcController implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("ac_controller", ARouter$$Group$$ac_controller.class);
    }
}
