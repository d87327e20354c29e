package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "tuya_LAMP" is the group name that paths must start with.
 */
public class ARouter$$Root$$tuya_LAMP implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("tuya_LAMP", ARouter$$Group$$tuya_LAMP.class);
    }
}
