/*
 * Adds three provider entries to the map passed in, each mapping a type name to an implementation
 * class, route path and group. Entries under distinct keys coexist, while a repeated key would
 * replace the earlier value through Map.put.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.platform.usercenter.provider.AccountProvider;
import com.platform.usercenter.provider.ProcessProvider;
import com.platform.usercenter.third.provider.ThirdProvider;

import java.util.Map;

public class ARouter$$Providers$$UserCenter_account implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.platform.usercenter.ac.ui.api.IProcessProvider", RouteMeta.build(RouteType.PROVIDER, ProcessProvider.class, "/account/process_static_provider", "account", null, -1, -2147483648));
        providers.put("com.platform.usercenter.components.provider.IAccountProvider", RouteMeta.build(RouteType.PROVIDER, AccountProvider.class, "/account/user_profile", "account", null, -1, -2147483648));
        // This entry's group is third_login, not account, because each RouteMeta carries the first
        // segment of its own path: /third_login/third_login_provider gives third_login.
        providers.put("com.platform.usercenter.ac.ui.api.IThirdProvider", RouteMeta.build(RouteType.PROVIDER, ThirdProvider.class, "/third_login/third_login_provider", "third_login", null, -1, -2147483648));
    }
}
