/*
 * Adds UserInfoProvider to ARouter's provider index, keyed by the IUserInfoProvider interface name
 * that callers request it through.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.platform.usercenter.UserInfoProvider;

import java.util.Map;

public class ARouter$$Providers$$user_info implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The stored path "/user_info/user_info/provider" has the group name twice; its group
        // field is "user_info".
        providers.put("com.dormefen.usercenter.account.userinfo.api.IUserInfoProvider", RouteMeta.build(RouteType.PROVIDER, UserInfoProvider.class, "/user_info/user_info/provider", "user_info", null, -1, -2147483648));
    }
}
