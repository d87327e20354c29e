package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "bracelet_calrovia" is the group name that paths must start with.
 */
public class ARouter$$Root$$bracelet_calrovia implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("bracelet_calrovia", ARouter$$Group$$bracelet_calrovia.class);
    }
}
