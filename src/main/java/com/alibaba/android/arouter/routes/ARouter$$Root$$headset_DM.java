package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "headset_DM" is the group name that paths must start with.
 */
public class ARouter$$Root$$headset_DM implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("headset_DM", ARouter$$Group$$headset_DM.class);
    }
}
