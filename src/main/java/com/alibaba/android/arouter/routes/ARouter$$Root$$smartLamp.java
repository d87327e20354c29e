package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "smartLamp" is the group name that paths must start with.
 */
public class ARouter$$Root$$smartLamp implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("smartLamp", ARouter$$Group$$smartLamp.class);
    }
}
