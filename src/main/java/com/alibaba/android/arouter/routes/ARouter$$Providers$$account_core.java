/*
 * Adds StorageProvider to ARouter's provider index, keyed by the name of the IAccountCoreProvider
 * interface it is requested through.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.platform.usercenter.ac.storage.provider.StorageProvider;

import java.util.Map;

public class ARouter$$Providers$$account_core implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // -2147483648 equals Integer.MIN_VALUE, the same extra value the account_core group route
        // stores, and the path matches that route, so both lookups describe StorageProvider alike.
        providers.put("com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider", RouteMeta.build(RouteType.PROVIDER, StorageProvider.class, "/account_core/account_base_main", "account_core", null, -1, -2147483648));
    }
}
