package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "bracelet_talbeTo" is the group name that paths must start with.
 */
public class ARouter$$Root$$bracelet_talbeTo implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("bracelet_talbeTo", ARouter$$Group$$bracelet_talbeTo.class);
    }
}
