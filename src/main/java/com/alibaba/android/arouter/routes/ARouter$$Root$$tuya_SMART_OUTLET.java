package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "tuya_SMART_OUTLET" is the group name that paths must start with.
 */
public class ARouter$$Root$$tuya_SMART_OUTLET implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("tuya_SMART_OUTLET", ARouter$$Group$$tuya_SMART_OUTLET.class);
    }
}
