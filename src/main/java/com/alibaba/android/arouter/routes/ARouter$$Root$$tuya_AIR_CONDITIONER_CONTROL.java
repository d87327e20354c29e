package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The key "tuya_AIR_CONDITIONER_CONTROL" is the group name that paths must start with.
 */
public class ARouter$$Root$$tuya_AIR_CONDITIONER_CONTROL implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("tuya_AIR_CONDITIONER_CONTROL", ARouter$$Group$$tuya_AIR_CONDITIONER_CONTROL.class);
    }
}
