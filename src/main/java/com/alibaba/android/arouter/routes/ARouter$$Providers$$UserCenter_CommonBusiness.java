/*
 * Registers two provider entries in the map handed to loadInto. Each entry is keyed by a fully
 * qualified type name and points to an implementation class, its route path and its group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.platform.usercenter.provider.PublicAccountProviderImpl;
import com.platform.usercenter.provider.PublicServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$UserCenter_CommonBusiness implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The group argument repeats the path's first segment, PublicService. The -1 and
        // Integer.MIN_VALUE arguments fill the priority and extra slots.
        providers.put("com.torlevex.usercenter.api.provider.IPublicAccountProvider", RouteMeta.build(RouteType.PROVIDER, PublicAccountProviderImpl.class, "/PublicService/AccountProvider", "PublicService", null, -1, -2147483648));
        providers.put("com.torlevex.usercenter.api.provider.IPublicServiceProvider", RouteMeta.build(RouteType.PROVIDER, PublicServiceImpl.class, "/PublicService/provider", "PublicService", null, -1, -2147483648));
    }
}
